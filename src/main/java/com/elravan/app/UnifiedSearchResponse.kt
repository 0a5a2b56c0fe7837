/*
 * Gson model of a combined search reply that maps the "mechanics", "spares" and "blog_posts"
 * arrays into typed lists.
 */
package com.elravan.app

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class UnifiedSearchResponse(
    @SerializedName("mechanics") val mechanics: List<Mechanic>,
    @SerializedName("spares") val spares: List<SparePart>,
    @SerializedName("blog_posts") val blogPosts: List<BlogPost>
)
