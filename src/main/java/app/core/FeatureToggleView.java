/*
 * Builds one row of the feature list: a tinted icon in a rounded frame, the feature name and a
 * check box. All of them come from WangzheActivity's static arrays at the given index. The row's
 * look follows featureStates. A tap goes to IndexClickListener kind 2, which flips that state and
 * calls applyState again.
 */
package app.core;

import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylavio.mh.WangzheActivity;

public final class FeatureToggleView extends LinearLayout {
   public final CheckBoxView checkBox;
   public final LineIconView icon;
   public final WangzheActivity activity;
   public final FrameLayout iconFrame;
   /**
    * index must be valid for paletteBackgrounds, skillIconIds, paletteTints, featureNames and
    * featureStates, or construction throws.
    */
   public FeatureToggleView(WangzheActivity activity, int index) {
      super(activity);
      this.activity = activity;
      this.setOrientation(HORIZONTAL);
      this.setGravity(Gravity.CENTER_VERTICAL);
      this.setPadding(PayUtils.dpToPx(activity, 9.0F), PayUtils.dpToPx(activity, 6.0F), PayUtils.dpToPx(activity, 10.0F), PayUtils.dpToPx(activity, 6.0F));
      this.setClickable(true);
      this.iconFrame = new FrameLayout(activity);
      this.iconFrame.setBackground(PayUtils.createBorderedBox(activity, WangzheActivity.paletteBackgrounds[index], 10.0F, 0, 0.0F));
      LinearLayout.LayoutParams frameParams = activity.linearParams(31, 31);
      this.addView(this.iconFrame, frameParams);
      this.icon = new LineIconView(activity, WangzheActivity.skillIconIds[index], WangzheActivity.paletteTints[index]);
      FrameLayout.LayoutParams iconParams = activity.frameParams(19, 19, Gravity.CENTER);
      this.iconFrame.addView(this.icon, iconParams);
      TextView label = PayUtils.createLabel(activity, WangzheActivity.featureNames[index], 11.0F, -14338988, true);
      // Width 0 with weight 1 gives the label all the space left between the icon frame and the
      // check box.
      LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(0, -2, 1.0F);
      labelParams.leftMargin = PayUtils.dpToPx(activity, 8.0F);
      this.addView(label, labelParams);
      this.checkBox = new CheckBoxView(activity);
      LinearLayout.LayoutParams checkParams = activity.linearParams(16, 16);
      this.addView(this.checkBox, checkParams);
      // Applies the saved state once at build time, so the row matches stored preferences before
      // any tap.
      this.applyState(activity.featureStates[index]);
      String name = WangzheActivity.featureNames[index];
      String description = name + "，点按切换勾选";
      this.setContentDescription(description);
      IndexClickListener listener = new IndexClickListener(this, index, 2);
      this.setOnClickListener(listener);
   }

   /**
    * Checked rows get a tinted fill, a stronger border and an icon frame scaled up by 6 percent.
    * The scale is set absolutely rather than multiplied, so repeated toggles return exactly to 1.
    */
   public void applyState(boolean checked) {
      this.checkBox.setChecked(checked);
      int background;
      if(checked) {
         background = -2072;
      } else {
         background = -1;
      }

      int border;
      if(checked) {
         border = -1719412;
      } else {
         border = -1120542;
      }

      this.setBackground(PayUtils.createBorderedBox(this.activity, background, 12.0F, border, 1.0F));
      float scaleX;
      if(checked) {
         scaleX = 1.06F;
      } else {
         scaleX = 1.0F;
      }

      this.iconFrame.setScaleX(scaleX);
      float scaleY;
      if(checked) {
         scaleY = 1.06F;
      } else {
         scaleY = 1.0F;
      }

      this.iconFrame.setScaleY(scaleY);
   }
}
