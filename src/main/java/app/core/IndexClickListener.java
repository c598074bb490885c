/*
 * Click handler whose kind picks the target type. Kind 0 selects a payment method on
 * PaymentActivity, 1 switches the skin overlay tab and redraws, and any other kind toggles a
 * feature row. The stored index says which method, tab or feature.
 */
package app.core;

import android.content.SharedPreferences;
import android.view.View;

import com.sylavio.mh.PaymentActivity;
import com.sylavio.mh.SkinOverlayService;
import com.sylavio.mh.WangzheActivity;

public final class IndexClickListener implements View.OnClickListener {
   public final int kind;
   public final int index;
   public final Object target;
   public IndexClickListener(Object target, int index, int kind) {
      this.kind = kind;
      this.target = target;
      this.index = index;
   }

   @Override
   public void onClick(View view) {
      int index = this.index;
      Object target = this.target;
      switch(this.kind)
      {
         case 0: {
          final PaymentActivity payment = (PaymentActivity)target;
		payment.selectMethod(index);
         break;
         }
         case 1:  { //接skin
          SkinOverlayService service = (SkinOverlayService) target;
          // The tab is set before both refresh calls so they draw the new selection.
          service.selectedTab = index;
          service.refreshTabs();
          service.refreshContent();
          break;
         }

         default: { // 接 skill

            final FeatureToggleView toggle = (FeatureToggleView) target;
          WangzheActivity wangzhe = toggle.activity;

          // The flag is flipped first, then saved under wz_feature_ plus the index. apply writes
          // in the background. The row, visibility, count and icon are all updated from the new
          // value.
          wangzhe.featureStates[index] = !wangzhe.featureStates[index];
          final SharedPreferences.Editor editor = wangzhe.prefs.edit();
          String key = "wz_feature_" + index;
          editor.putBoolean(key, wangzhe.featureStates[index]).apply();
          toggle.applyState(wangzhe.featureStates[index]);
          wangzhe.animateFeatureVisibility(index);
          wangzhe.updateSelectedCount();
          LineIconView icon = toggle.icon;
          WangzheActivity.bounceView(icon);
          // The coming-soon notice appears only when the feature is switched on.
          if (wangzhe.featureStates[index]) {
            wangzhe.showComingSoon(WangzheActivity.featureNames[index]);
          }

          // Rotates the icon by 15 degrees over 130 ms; rotationBy adds to the current angle.
          // DelayedTask kind 3 runs when the animation ends.
          icon.animate().rotationBy(15.0F).setDuration(130L).withEndAction(new DelayedTask(toggle, 3)).start();
                  break;
         }
      }

   }
}
