/*
 * Handles clicks on the bus company registration screen by mode. Mode 0 closes the activity, and
 * modes 1 and 2 open a file picker for the first or second document. Any other mode validates the
 * form and submits it. Submitting reads both documents fully into memory and wraps them, along
 * with uid, name and phone, as multipart parts. It then enqueues setupBusCompany, and
 * DelegatingHandler handles the reply.
 */
package com.elravan.app

import android.content.Intent
import android.view.View
import android.widget.Toast
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

class RegisterClickListener(val activity: RegisterBusCompanyActivity, val mode: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> activity.finish()
            1 -> activity.firstDocumentLauncher.launch(Intent(Intent.ACTION_GET_CONTENT).setType("*/*"))
            2 -> activity.secondDocumentLauncher.launch(Intent(Intent.ACTION_GET_CONTENT).setType("*/*"))
            else -> {
                val name = activity.binding.nameInput.text.toString().trim()
                val phone = activity.binding.phoneInput.text.toString().trim()
                // Name must be non-empty and phone at least four characters after trimming, so "
                // 123 " fails. Both document uris must already be set.
                if (name.isEmpty() || phone.length < 4 || activity.firstDocumentUri == null || activity.secondDocumentUri == null) {
                    Toast.makeText(activity, "Jaza maelezo yote na ambatanisha nyaraka zote 2", Toast.LENGTH_SHORT).show()
                    return
                }
                // A signed-out user, or a document that cannot be opened below, ends the click
                // with no message.
                val uid = activity.auth.value.currentUser?.uid ?: return

                val inputStream1 = activity.contentResolver.openInputStream(activity.firstDocumentUri!!) ?: return
                // readBytes loads the entire file into memory before upload.
                val fileBytes1 = inputStream1.readBytes()
                val inputStream2 = activity.contentResolver.openInputStream(activity.secondDocumentUri!!) ?: return
                val fileBytes2 = inputStream2.readBytes()

                // "doc1" and "doc2" are the form field names the server receives. Each filename
                // gets a millisecond timestamp suffix, for example doc1_1700000000000.
                val body1 = MultipartBody.Part.createFormData("doc1", "doc1_${System.currentTimeMillis()}", fileBytes1.toRequestBody("*/*".toMediaTypeOrNull()))
                val body2 = MultipartBody.Part.createFormData("doc2", "doc2_${System.currentTimeMillis()}", fileBytes2.toRequestBody("*/*".toMediaTypeOrNull()))

                Toast.makeText(activity, "Tafadhali subiri, usajili unafanyika...", Toast.LENGTH_SHORT).show()

                // uid, name and phone travel as text/plain parts next to the two file parts.
                ApiProvider.api().setupBusCompany(
                    uid.toRequestBody("text/plain".toMediaTypeOrNull()),
                    name.toRequestBody("text/plain".toMediaTypeOrNull()),
                    phone.toRequestBody("text/plain".toMediaTypeOrNull()),
                    body1, body2
                ).enqueue(DelegatingHandler(activity, 1))
            }
        }
    }
}
