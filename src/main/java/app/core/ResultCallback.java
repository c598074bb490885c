/*
 * Delivers a FetchResult to one of three targets chosen by kind. Kind 0 opens the payment web page
 * from the component-required screen and closes that screen. Kind 1 passes the message to the
 * login screen's QQ share. Any other kind restores a button and opens the web page from the
 * payment screen. The target is cast per kind, so a mismatched object throws ClassCastException.
 */
package app.core;

import android.widget.TextView;

import com.sylavio.mh.ComponentRequiredActivity;
import com.sylavio.mh.LoginActivity;
import com.sylavio.mh.PaymentActivity;
import com.sylavio.mh.PaymentWebActivity;

public final class ResultCallback implements CardCallback {
	public final int kind;
   public final Object target;
   public ResultCallback(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public void onResult(FetchResult result) {

	   Object target = this.target;

      switch(this.kind)
      {
         case 0:
      final ComponentRequiredActivity requiredActivity = (ComponentRequiredActivity)target;
      // Skips the work if the activity is finishing or destroyed, since the result can arrive
      // after the user has left.
      if(!requiredActivity.isFinishing() && !requiredActivity.isDestroyed()) {
         PaymentWebActivity.start(requiredActivity, result.message, result.urls.clone());
         requiredActivity.finish();
      }

      break;

         case 1:
      int loginFlag = LoginActivity.DEFAULT_FLAG;
      final LoginActivity loginActivity = (LoginActivity)target;
      if(!loginActivity.isFinishing() && !loginActivity.isDestroyed()) {
         // Only the message is used on this path; the URLs are ignored.
         loginActivity.shareToQQ(result.message);
      }

         break;

         default:
	 final String message = result.message;
	 final String[] urls = result.urls.clone();
	 // For this kind the target must come from the ShareProgressStore constructor taking an
	 // activity and a button: prefs holds the button and cachedState holds the activity.
	 final ShareProgressStore store = (ShareProgressStore)target;
	 final TextView button = (TextView)store.prefs;
	 // The button is re-enabled at full alpha before the page opens, so it is usable again when
	 // the user comes back.
	 button.setEnabled(true);
	 button.setAlpha(1.0F);
	 button.setText("点我跳转浏览器获取");
	 final PaymentActivity paymentActivity = (PaymentActivity)store.cachedState;
	 PaymentWebActivity.start(paymentActivity, message, urls);
      break;
      }
   }
}
