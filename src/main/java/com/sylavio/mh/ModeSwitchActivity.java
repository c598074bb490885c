/*
 * Shows a short themed loading screen and then hands off to ModeSwitchNavigator. The "mode_target"
 * extra picks one of two palettes, icons and titles, and only the "wangzhe" value also stops
 * SkinOverlayService. A 260 ms root fade and two 1700 ms animators run once, and a 1300 ms pulse
 * repeats. The navigator is posted for 1840 ms, 140 ms after the one-shot animators end. onDestroy
 * clears the handler and cancels the animators, so a screen destroyed early never navigates.
 */
package com.sylavio.mh;

import app.core.AnimationUpdater;
import app.core.AnimatorTickListener;
import app.core.ModeSwitchNavigator;
import app.core.PayUtils;
import app.core.PercentUpdateListener;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ModeSwitchActivity extends Activity
{
	public FrameLayout iconContainer;
	public TextView loadingText, percentText;
	public View progressFill;

	public ValueAnimator flipAnimator, progressAnimator, pulseAnimator;

	/**
	 * Holds the accent colour chosen in onCreate for the badge and the percent label, and is
	 * handed to the listeners through this.
	 */
	public int themeColor;

	public boolean finished = false;

	public final Handler mainHandler = new Handler(Looper.getMainLooper());

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Calling equals on the literal makes a missing extra compare as false, so an absent or
		// different value falls back to the other mode.
		boolean wangzhe = "wangzhe".equals(getIntent().getStringExtra("mode_target"));

		if (wangzhe)
			stopService(new Intent(this, SkinOverlayService.class));

		themeColor = wangzhe ? -4356028 : -10127379;
		getWindow().setStatusBarColor(wangzhe ? -1036 : -657412);
		getWindow().setNavigationBarColor(wangzhe ? -1036 : -657412);
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);

		FrameLayout root = new FrameLayout(this);
		root.setBackground(PayUtils.createGradientBackground(this, wangzhe ? -1553 : -394497, wangzhe ? -2846 : -920321, 0));
		setContentView(root);

		View topGlow = new View(this);
		topGlow.setBackground(PayUtils.createGradientBackground(this, wangzhe ? 1442832549 : 1438566911, 0x00ffffff, 160));
		FrameLayout.LayoutParams topGlowLp = new FrameLayout.LayoutParams(PayUtils.dpToPx(this, 280), PayUtils.dpToPx(this, 280), Gravity.TOP | Gravity.RIGHT);
		// The negative margins push 95 dp of the 280 dp glow past the top and right edges, so only
		// a corner of it shows.
		topGlowLp.topMargin = -PayUtils.dpToPx(this, 95);
		topGlowLp.rightMargin = -PayUtils.dpToPx(this, 95);
		root.addView(topGlow, topGlowLp);

		View bottomGlow = new View(this);
		bottomGlow.setBackground(PayUtils.createGradientBackground(this, wangzhe ? 1727257839 : 1440541947, 0x00ffffff, 150));
		FrameLayout.LayoutParams bottomGlowLp = new FrameLayout.LayoutParams(PayUtils.dpToPx(this, 260), PayUtils.dpToPx(this, 260), Gravity.BOTTOM | Gravity.LEFT);
		// The bottom glow works the same way, with 110 dp of its 260 dp hanging off the
		// bottom-left corner.
		bottomGlowLp.bottomMargin = -PayUtils.dpToPx(this, 110);
		bottomGlowLp.leftMargin = -PayUtils.dpToPx(this, 110);
		root.addView(bottomGlow, bottomGlowLp);

		LinearLayout content = new LinearLayout(this);
		content.setGravity(Gravity.CENTER_HORIZONTAL);
		content.setOrientation(LinearLayout.VERTICAL);

		FrameLayout.LayoutParams contentLp = new FrameLayout.LayoutParams(-1, -2, Gravity.CENTER);
		contentLp.leftMargin = PayUtils.dpToPx(this, 36);
		contentLp.rightMargin = PayUtils.dpToPx(this, 36);
		root.addView(content, contentLp);

		TextView badge = PayUtils.createLabel(this, wangzhe ? "✦  王者荣耀" : "✦  和平精英", 10, themeColor, true);
		badge.setGravity(Gravity.CENTER);
		badge.setLetterSpacing(0.15f);
		badge.setPadding(PayUtils.dpToPx(this, 15), PayUtils.dpToPx(this, 8), PayUtils.dpToPx(this, 15), PayUtils.dpToPx(this, 8));
		badge.setBackground(PayUtils.createBorderedBox(this, -1, 99, wangzhe ? -861258 : -2300673, 1.0f));
		content.addView(badge, linearParams(-2, -2));

		FrameLayout loadingArea = new FrameLayout(this);
		LinearLayout.LayoutParams loadingLp = linearParams(160, 166);
		loadingLp.topMargin = PayUtils.dpToPx(this, 37);
		content.addView(loadingArea, loadingLp);

		View orbitRing = new View(this);
		orbitRing.setBackground(PayUtils.createBorderedBox(this, wangzhe ? -794952 : -1971713, 31, 0x00000000, 0));
		loadingArea.addView(orbitRing, new FrameLayout.LayoutParams(PayUtils.dpToPx(this, 122), PayUtils.dpToPx(this, 122), Gravity.CENTER));

		iconContainer = new FrameLayout(this);
		iconContainer.setBackground(PayUtils.createGradientBackground(this, wangzhe ? -1036 : -394241, wangzhe ? -4911 : -1446401, 27));
		iconContainer.setElevation(PayUtils.dpToPx(this, 13));
		FrameLayout.LayoutParams iconLp = new FrameLayout.LayoutParams(PayUtils.dpToPx(this, 114), PayUtils.dpToPx(this, 114), Gravity.CENTER);
		loadingArea.addView(iconContainer, iconLp);

		ImageView modeIcon = new ImageView(this);
		modeIcon.setImageResource(wangzhe ? R.drawable.ic_mode_wangzhe : R.drawable.ic_mode_heping);
		modeIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
		iconContainer.addView(modeIcon, new FrameLayout.LayoutParams(PayUtils.dpToPx(this, 92), PayUtils.dpToPx(this, 92), Gravity.CENTER));

		// The camera distance scales with screen density so the perspective looks the same on
		// every screen. For example, a density of 3.0 gives 27000.
		float cameraDist = getResources().getDisplayMetrics().density * 9000;
		iconContainer.setCameraDistance(cameraDist);

		TextView title = PayUtils.createLabel(this, wangzhe ? "正在进入王者荣耀" : "正在进入和平精英", 20, -14338988, true);
		title.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams titleLp = linearParams(-1, -2);
		titleLp.topMargin = PayUtils.dpToPx(this, 22);
		content.addView(title, titleLp);

		loadingText = PayUtils.createLabel(this, "正在加载...", 11, -7760208, false);
		loadingText.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams loadingTextLp = linearParams(-1, -2);
		loadingTextLp.topMargin = PayUtils.dpToPx(this, 10);
		content.addView(loadingText, loadingTextLp);

		LinearLayout progressRow = new LinearLayout(this);
		progressRow.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams progressRowLp = linearParams(230, 21);
		progressRowLp.topMargin = PayUtils.dpToPx(this, 31);
		content.addView(progressRow, progressRowLp);

		FrameLayout progressTrack = new FrameLayout(this);
		progressTrack.setBackground(PayUtils.createBorderedBox(this, wangzhe ? -858154 : -1709318, 99, 0x00000000, 0));
		progressRow.addView(progressTrack, new LinearLayout.LayoutParams(0, PayUtils.dpToPx(this, 6), 1));

		progressFill = new View(this);
		progressFill.setBackground(PayUtils.createGradientBackground(this, wangzhe ? -1657237 : -6378247, wangzhe ? -4421304 : -10127379, 99));
		// The fill starts at zero width inside the track. The track is passed to the progress
		// listener created below.
		progressTrack.addView(progressFill, new FrameLayout.LayoutParams(0, PayUtils.dpToPx(this, 6), Gravity.LEFT | Gravity.CENTER_VERTICAL));

		percentText = PayUtils.createLabel(this, "0%", 10, themeColor, true);
		percentText.setGravity(Gravity.RIGHT);
		LinearLayout.LayoutParams percentLp = linearParams(42, -1);
		percentLp.leftMargin = PayUtils.dpToPx(this, 7);
		progressRow.addView(percentText, percentLp);

		TextView stage = PayUtils.createLabel(this, "初始化", 10, -5461071, false);
		stage.setGravity(Gravity.CENTER);
		stage.setLetterSpacing(0.05f);
		LinearLayout.LayoutParams stageLp = linearParams(-1, -2);
		stageLp.topMargin = PayUtils.dpToPx(this, 31);
		content.addView(stage, stageLp);

		// The root starts fully transparent and fades in over 260 ms, alongside the 1700 ms
		// animators.
		root.setAlpha(0f);
		root.animate().alpha(1f).setDuration(260).start();

		flipAnimator = ValueAnimator.ofFloat(0f, 1f);
		flipAnimator.setDuration(1700);
		flipAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
		flipAnimator.addUpdateListener(new AnimatorTickListener(this, 1));
		flipAnimator.start();

		progressAnimator = ValueAnimator.ofInt(0, 100);
		progressAnimator.setDuration(1700);
		progressAnimator.setInterpolator(new DecelerateInterpolator());
		// The listener receives the track, and the animator runs integer values 0 to 100 with
		// deceleration, matching the "0%" starting label.
		progressAnimator.addUpdateListener(new PercentUpdateListener(this, progressTrack));
		progressAnimator.start();

		pulseAnimator = ValueAnimator.ofFloat(0.95f, 1.12f, 0.95f);
		pulseAnimator.setDuration(1300);
		pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
		pulseAnimator.addUpdateListener(new AnimationUpdater(orbitRing, 0));
		pulseAnimator.start();

		// The 1840 ms delay lets both 1700 ms animators reach their end values before navigation
		// runs.
		mainHandler.postDelayed(new ModeSwitchNavigator(this, wangzhe), 1840);
	}

	@Override
	public final void onDestroy()
	{
		// Removing every pending callback stops a queued navigator from running after the activity
		// is gone.
		mainHandler.removeCallbacksAndMessages(null);

		if (flipAnimator != null)
			flipAnimator.cancel();

		if (progressAnimator != null)
			progressAnimator.cancel();

		if (pulseAnimator != null)
			pulseAnimator.cancel();

		super.onDestroy();
	}

	/**
	 * Same dp rule as in LoginActivity: only non-negative sizes are converted, so -1 and -2 stay
	 * MATCH_PARENT and WRAP_CONTENT. For example, linearParams(42, -1) converts only the width.
	 */
	public final LinearLayout.LayoutParams linearParams(int width, int height)
	{
		if (width >= 0)
			width = PayUtils.dpToPx(this, width);

		if (height >= 0)
			height = PayUtils.dpToPx(this, height);

		return new LinearLayout.LayoutParams(width, height);
	}
}
