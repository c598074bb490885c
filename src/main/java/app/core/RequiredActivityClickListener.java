/*
 * Handles taps on the component-required screen. Kind 0 opens the payment web page when a fetch
 * result is ready, and otherwise disables the download button and submits a request. Any other
 * kind just closes the screen.
 */
package app.core;

import android.view.View;

import com.sylavio.mh.ComponentRequiredActivity;
import com.sylavio.mh.PaymentWebActivity;

public final class RequiredActivityClickListener implements View.OnClickListener {
	public final int kind;
   public final ComponentRequiredActivity activity;
   public RequiredActivityClickListener(ComponentRequiredActivity activity, int kind) {
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {

      switch(this.kind)
      {
         case 0:
      final ComponentRequiredActivity current = this.activity;
      final LoadTask client = current.appServices.client;
      final FetchResult result;
      // buildResult runs while holding the client's monitor, so it does not interleave with other
      // code synchronized on the same LoadTask.
      synchronized(client) {
         result = client.buildResult();
      }
      if(result.success) {
         // The URL array is cloned so the started activity does not share the array held by the
         // result.
         PaymentWebActivity.start(current, result.message, result.urls.clone());
         current.finish();
      } else {
         // The button stays disabled and dimmed while the request runs. ResultCallback kind 0
         // later opens the page and finishes this activity.
         current.downloadButton.setEnabled(false);
         current.downloadButton.setAlpha(0.72F);
         current.downloadButton.setText("正在获取…");
         current.appServices.client.submitTask(new ResultCallback(current, 0));
      }

         break;

         default: {
         this.activity.finish();
      }
      }
   }
}
