package com.elravan.app

/** One wheel's alignment readings, in degrees. */
class WheelData(var camber: Float = 0f, var caster: Float = 0f)
