/*
 * Dialog button handler that copies the card key given at construction to the clipboard under the
 * label 卡密, then confirms with a short toast.
 */
package app.core;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.sylavio.mh.PaymentActivity;

public final class CopyPasswordListener implements DialogInterface.OnClickListener {
   public final PaymentActivity activity;
   public final String password;
   public CopyPasswordListener(PaymentActivity activity, String password) {
      this.activity = activity;
      this.password = password;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      final PaymentActivity current = this.activity;
      ClipboardManager clipboard = (ClipboardManager)current.getSystemService(Context.CLIPBOARD_SERVICE);
      // getSystemService can return null; in that case nothing is copied and no toast is shown.
      if(clipboard != null) {
         clipboard.setPrimaryClip(ClipData.newPlainText("卡密", this.password));
         Toast.makeText(current, "卡密已复制", Toast.LENGTH_SHORT).show();
      }
   }
}
