/*
 * Open base fragment giving purchase screens shared helpers: alert dialogs, opening links in other
 * apps, and a default back-press answer. Every dialog helper builds an AlertDialog from
 * requireContext(), so it may only be called while the fragment is attached. The openLink and
 * openMapsLink helpers build an ACTION_VIEW intent and start it only when some activity resolves
 * it, so unhandled links do nothing.
 */
package com.belravel.ycticketpurchase_sdk_android.ui.base

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

/**
 * Base Fragment extended from [Fragment]; it comprises the interface for OnBackPressed() Host App call back
 */

open class BaseYCTicketPurchaseFragment : Fragment(), YCTicketPurchaseOnBackPressed {

    open override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Returning null leaves the fragment with no UI; subclasses that show a screen must
        // override this.
        return null
    }

    /**
     * Launches an AlertDialog with provided title and message
     *
     * @param title The title of AlertDialog
     * @param message The message to be displayed in AlertDialog
     */
    fun displayAlertDialog(title:String,message:String) {
        val builder = AlertDialog.Builder(this.requireContext())
        // The single button only dismisses, so the dialog reports no choice back to the caller.
        builder.setPositiveButton("OK") { dialog, which ->
            dialog.dismiss()
        }
        builder.setTitle(title)
        builder.setMessage(message)
        builder.create()?.show()
    }

    fun launchAppDeepLink(deepLink: String){
        val uri: Uri = Uri.parse(deepLink)
        // With no app to handle the link, it is skipped without error, as in openLink.
        try {
            // Unlike openLink, no FLAG_ACTIVITY_NEW_TASK is set and no resolveActivity check is
            // made; the catch below covers the missing-handler case.
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: ActivityNotFoundException) {
        }
    }

    open fun openLink(link: String?){
        val intent = Intent(Intent.ACTION_VIEW)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.data = Uri.parse(link)
        // A null result means no installed app handles the URI, so the link is dropped silently.
        if (intent.resolveActivity(requireContext().packageManager) != null) {
            startActivity(intent)
        }
    }

    open fun openMapsLink(link: String?) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.data = Uri.parse(link)
        // Restricting the package to Google Maps means resolveActivity returns null, and nothing
        // opens, when Maps is not installed.
        intent.setPackage("com.google.android.apps.maps")
        if (intent.resolveActivity(requireContext().packageManager) != null) {
            startActivity(intent)
        }
    }

    fun displayAlertDialog(
        title: String,
        message: String,
        positiveButtonTitle: String,
        negativeButtonTitle:String,
        deepLink: String?,
        finishActivity: Boolean = false
    ) {
        val builder = AlertDialog.Builder(requireContext())
        // The deep link goes through openLink, which subclasses may override; with a null deepLink
        // the positive button acts just like the negative one.
        builder.setPositiveButton(positiveButtonTitle) { dialog, which ->
            deepLink?.let {
                openLink(it)
            }
            // finishActivity closes the whole host activity, not just the dialog, on either
            // button.
            if(finishActivity){
                activity?.finish()
            }
            dialog.dismiss()

        }
        builder.setNegativeButton(negativeButtonTitle){ dialog, which ->
            dialog.dismiss()
            if(finishActivity){
                activity?.finish()
            }
        }
        builder.setTitle(title)
        builder.setMessage(message)
        builder.create()?.show()
    }

    fun displayAlertDialog(
        title: String,
        message: String,
        positiveButtonTitle: String,
        positiveClickCallback: (data : Any?) -> Unit,
        negativeButtonTitle: String,
        negativeButtonCallback: (data : Any?) -> Unit,
        neutralButtonTitle : String,
        neutralButtonCallback: (data : Any?) -> Unit,
        extraData: Any? = null
    ) {
        val builder = AlertDialog.Builder(requireContext())
        // Each callback receives the same extraData, null by default, before the dialog is
        // dismissed.
        builder.setPositiveButton(positiveButtonTitle) { dialog, which ->
            positiveClickCallback(extraData)
            dialog.dismiss()
        }

        builder.setNegativeButton(negativeButtonTitle){ dialog, which ->
            negativeButtonCallback(extraData)
            dialog.dismiss()
        }

        builder.setNeutralButton(neutralButtonTitle){ dialog, which ->
            neutralButtonCallback(extraData)
            dialog.dismiss()
        }
        builder.setTitle(title)
        builder.setMessage(message)
        builder.create()?.show()
    }

    /**
     * The base always answers false; subclasses override this to report a different result.
     */
    override fun onBackPressed(): Boolean {
        return false
    }


}
