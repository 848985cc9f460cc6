/*
 * Click listener that dismisses the given BlurDialog whatever action code it was built with. Every
 * branch of the when, else included, ends in dismiss, so codes 0 through 12 and any other value
 * behave the same. Branch 10 differs only in also evaluating White_List.DEFAULT_INDEX first.
 */
package app.dialog

import android.view.View
import app.dialog2.BlurDialog
import com.talsarex.features.photoedit.PhotoEditActivity
import com.talsarex.ui.activity.df.White_List

internal class DialogDismissListener(private val dialog: BlurDialog, private val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                dialog.dismiss()
            }

            1 -> {
                dialog.dismiss()
            }

            2 -> {
                dialog.dismiss()
            }

            3 -> {
                dialog.dismiss()
            }

            4 -> {
                dialog.dismiss()
            }

            5 -> {
                dialog.dismiss()
            }

            6 -> {
                dialog.dismiss()
            }

            7 -> {
                dialog.dismiss()
            }

            8 -> {
                dialog.dismiss()
            }

            9 -> {
                dialog.dismiss()
            }

            10 -> {
                White_List.DEFAULT_INDEX
                dialog.dismiss()
            }

            11 -> {
                dialog.dismiss()
            }

            12 -> {
                dialog.dismiss()
            }

            else -> {

                // Any action outside 0 to 12, negative values included, lands here and still
                // dismisses.
                dialog.dismiss()
            }
        }
    }
}
