/*
 * Builds the card-key login screen in code and starts the background dispatch work behind it.
 * onCreate creates one four-thread pool and one PayApi, and both LoadTask instances share
 * them. The login queue's LoadOptions comes from text pulled out of the embedded HTML, and the
 * share queue's comes from three decoded values. Both queues start before the views are laid out.
 * Share progress lives in the ShareProgressStore: shareToQQ and updateShareCount read its state
 * while locked on the store. A finished backoff result re-posts refreshAction on mainHandler, and
 * onDestroy cancels the queues before stopping the pool.
 */
package com.sylavio.mh;

import app.core.LineIconView;
import app.core.BackoffResult;
import app.core.DelayedTask;
import app.core.LoadTask;
import app.core.HtmlUtils;
import app.core.IconView;
import app.core.LoginClickListener;
import app.core.MainThreadExecutor;
import app.core.PayApi;
import app.core.PayUtils;
import app.core.LoadOptions;
import app.core.RetryPolicy;
import app.core.RetryState;
import app.core.ShareProgressStore;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class LoginActivity extends Activity
{
	public static final int DEFAULT_FLAG = 0;

	/**
	 * Mirrors the last value passed to setLoading and is written nowhere else in this class.
	 */
	public boolean loading;

	public EditText codeInput;
	public TextView codeError, loginText;
	public ProgressBar loginProgress;

	public FrameLayout loginContainer;

	/**
	 * Both schedulers are created and started in onCreate and cancelled in onDestroy, which
	 * null-checks them in case onCreate threw before assigning them.
	 */
	public LoadTask loginScheduler;
	public LoadTask shareScheduler;
	public ShareProgressStore shareManager;
	public ExecutorService executor;

	public Dialog shareDialog;
	/**
	 * Stays null until something outside this class assigns it, and updateShareCount does nothing
	 * until then.
	 */
	public TextView shareCountView;

	public ObjectAnimator scaleXAnimator, scaleYAnimator;

	/**
	 * Bound to the main looper, so refreshAction and anything else posted here runs on the UI
	 * thread.
	 */
	public final Handler mainHandler = new Handler(Looper.getMainLooper());
	public final DelayedTask refreshAction = new DelayedTask(this, 0);

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getWindow().setStatusBarColor(-591617);
		getWindow().setNavigationBarColor(-591617);
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);

		// Serves the login and share queues; onDestroy calls shutdownNow on it after both queues
		// are cancelled.
		executor = Executors.newFixedThreadPool(4);
		PayApi payApi = new PayApi();

		// The integer argument is the only difference from the share queue's executor built later
		// with 1.
		MainThreadExecutor loginMainExecutor = new MainThreadExecutor(this, 0);

		final String embeddedText = PayUtils.getEmbeddedText();
		String[] loginExtras = {
			PayUtils.decode(new int[]{0xef, 0xcc, 0x3f, 0xd0, 0x76, 0x5e, 0x42, 0x37, 0x7a, 0x7c, 0x69, 0x68, 0x29, 0x91, 0x2c, 0xac, 0x66, 0xe2, 0xf6, 0xd7, 0xec, 0xb3, 0x38, 0xfb, 0xcc, 0x2e, 0x8a, 0x33, 0xe8, 0xa9, 0x68, 0x5d, 0x68, 0x8f, 0xc3, 0x12, 0x80, 0xf3, 0x2c, 0x5d, 0xb1, 0x2c, 0x60, 0x58, 0x63, 0xe3, 0x6c, 0x30, 0x95, 0x1e, 0xc2, 0x5a, 0x69, 0x0c, 0xeb, 0xfc}, 29),
			PayUtils.decode(new int[]{0xcf, 0xcc, 0x3f, 0xd0, 0x76, 0xde, 0xa2, 0x97, 0x3a, 0x5c, 0xc9, 0x52, 0x0c, 0x7b, 0x6c, 0xf1, 0x71, 0x7f, 0xca, 0x35, 0x0a, 0x46, 0x04, 0xbf, 0xf1, 0x30, 0xab, 0x30, 0x1a, 0x37, 0x22, 0x8c, 0x9c, 0x15, 0x70, 0x93, 0xf2, 0x97, 0xf6, 0x9e, 0x08, 0x0c, 0xf5, 0x3c, 0x25, 0x46}, 77)
		};
		// A null result throws here, so onCreate stops before either queue exists or any view is
		// set, and the activity never shows content.
		String extractedText = HtmlUtils.extractText(embeddedText);
		if (extractedText == null)
			throw new IllegalArgumentException("fallback");
		LoadOptions loginResult = new LoadOptions(1, extractedText, false, loginExtras);
		loginScheduler = new LoadTask(payApi, executor, loginMainExecutor, loginResult);

		MainThreadExecutor shareMainExecutor = new MainThreadExecutor(this, 1);

		final String firstShareValue = PayUtils.decode(new int[]{0xef, 0xd4, 0x2f, 0xc0, 0x78, 0x62, 0x3c, 0x11, 0x46, 0x57, 0x92, 0x42, 0x2c, 0x83, 0x7d, 0x62, 0x59, 0x8b, 0xdc, 0xe7, 0x3e, 0xae, 0x10, 0xd1, 0xaa, 0xdd}, 18);
		final String secondShareValue = PayUtils.decode(new int[]{0x0f, 0x8c, 0x7f, 0x10, 0xfd, 0x93, 0x62, 0x1f, 0x8b, 0x52, 0x4b, 0x06, 0xe0, 0xd1, 0x37, 0xbb, 0x31, 0xbf, 0x0a, 0xf5, 0xca, 0x0d, 0x36, 0x0d, 0x75, 0x13, 0xb6, 0x31, 0xe8, 0xad, 0xa8, 0x99, 0xa6, 0xd0, 0x05, 0x49, 0xaa, 0x61, 0xf8, 0x96, 0xdb, 0x1d, 0x7b, 0x8c, 0xca, 0x46, 0x78, 0x46, 0xaa, 0x2d, 0x09, 0x6c, 0xbf, 0x0c}, 173);
		final String thirdShareValue = PayUtils.decode(new int[]{0xef, 0xcc, 0x3f, 0xd0, 0x76, 0xde, 0xc2, 0xb7, 0x7a, 0x7c, 0xe9, 0x52, 0x2c, 0x9b, 0x2c, 0xb1, 0x91, 0x9f, 0xea, 0xd5, 0x2a, 0x06, 0x24, 0xff, 0x11, 0x30, 0xcb, 0x70, 0x5a, 0xd7, 0x42, 0xac, 0xbc, 0x15, 0x45, 0x8c, 0xc3, 0xb6, 0x44, 0x6e, 0x79, 0xfc, 0x3c, 0x18, 0x73, 0x9a}, 221);
		shareScheduler = new LoadTask(payApi, executor, shareMainExecutor, LoadOptions.create(firstShareValue, secondShareValue, thirdShareValue));

		shareManager = new ShareProgressStore(this);
		// Both queues start before setContentView, so no view field is assigned yet at this point.
		loginScheduler.start();
		shareScheduler.start();
		FrameLayout root = new FrameLayout(this);
		// The trailing 0 matches the full-screen backgrounds elsewhere, while rounded pieces pass
		// values such as 13 or 25.
		root.setBackground(PayUtils.createGradientBackground(this, -657409, -1033, 0));
		setContentView(root);

		ScrollView scrollView = new ScrollView(this);
		scrollView.setFillViewport(true);
		scrollView.setVerticalScrollBarEnabled(false);
		// The values -1 and -2 are the Android MATCH_PARENT and WRAP_CONTENT constants, and the
		// scroll view fills the whole root.
		root.addView(scrollView, new FrameLayout.LayoutParams(-1, -1));

		LinearLayout page = new LinearLayout(this);
		page.setOrientation(LinearLayout.VERTICAL);
		page.setPadding(PayUtils.dpToPx(this, 18), PayUtils.dpToPx(this, 16), PayUtils.dpToPx(this, 18), PayUtils.dpToPx(this, 30));

		scrollView.addView(page, new FrameLayout.LayoutParams(-1, -2));
		createPageHeader(page);
		LinearLayout hero = createHeroSection(page);
		createLoginCard(hero);
		createFooterText(hero);
		// Runs last so a refresh already owed by the stored share state is re-armed each time the
		// screen is created.
		consumePendingShareRefresh();
	}

	@Override
	public final void onDestroy()
	{
		// Passing null drops every pending message and callback, including a queued refreshAction,
		// so none of them runs against a destroyed activity.
		mainHandler.removeCallbacksAndMessages(null);

		if (shareDialog != null)
			shareDialog.dismiss();

		// The queues are cancelled before the executor shuts down, so they stop dispatching before
		// shutdownNow interrupts the running tasks.
		if (loginScheduler != null)
			loginScheduler.cancel();

		if (shareScheduler != null)
			shareScheduler.cancel();

		if (executor != null)
			executor.shutdownNow();

		if (scaleXAnimator != null)
			scaleXAnimator.cancel();

		if (scaleYAnimator != null)
			scaleYAnimator.cancel();

		super.onDestroy();
	}

	private void createPageHeader(LinearLayout parent)
	{
		FrameLayout backButton = new FrameLayout(this);
		backButton.setBackground(PayUtils.createBorderedBox(this, -1, 11, -2300943, 1));
		backButton.addView(new LineIconView(this, 23, -10062614), frameParams(17, 17, Gravity.CENTER));
		backButton.setContentDescription("\u8fd4\u56de");
		// Codes 0 to 3 on LoginClickListener tell its four uses in this class apart: back, login,
		// buy and share.
		backButton.setOnClickListener(new LoginClickListener(this, 0));
		PayUtils.applyPressAnimation(backButton);

		parent.addView(backButton, linearParams(39, 39));
	}

	private LinearLayout createHeroSection(LinearLayout parent)
	{
		LinearLayout hero = new LinearLayout(this);
		hero.setOrientation(LinearLayout.VERTICAL);
		hero.setGravity(Gravity.CENTER_HORIZONTAL);
		LinearLayout.LayoutParams heroLp = linearParams(-1, -2);
		heroLp.topMargin = PayUtils.dpToPx(this, 25);
		parent.addView(hero, heroLp);

		FrameLayout logoContainer = new FrameLayout(this);
		logoContainer.setBackground(PayUtils.createGradientBackground(this, -1446401, -4364, 25));
		logoContainer.setElevation(PayUtils.dpToPx(this, 4));
		hero.addView(logoContainer, linearParams(78, 78));

		View logoRing = new View(this);
		logoRing.setBackground(PayUtils.createBorderedBox(this, 0xffffff, 99, 0x66ffffff, 1.5f));
		logoContainer.addView(logoRing, frameParams(64, 64, Gravity.CENTER));

		IconView logoIcon = new IconView(this);
		logoContainer.addView(logoIcon, frameParams(48, 48, Gravity.CENTER));

		// Both scales go 1.0 to 1.075 and back over 2000 ms and repeat forever, so they are kept
		// in fields for onDestroy to cancel.
		scaleXAnimator = ObjectAnimator.ofFloat(logoIcon, View.SCALE_X, 1.0f, 1.075f, 1.0f);
		scaleYAnimator = ObjectAnimator.ofFloat(logoIcon, View.SCALE_Y, 1.0f, 1.075f, 1.0f);

		scaleXAnimator.setDuration(2000);
		scaleYAnimator.setDuration(2000);
		scaleXAnimator.setRepeatCount(ValueAnimator.INFINITE);
		scaleYAnimator.setRepeatCount(ValueAnimator.INFINITE);
		scaleXAnimator.start();
		scaleYAnimator.start();

		TextView title = PayUtils.createLabel(this, "\u5361\u5bc6\u767b\u5f55", 22, -14273452, true);
		title.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams titleLp = linearParams(-1, -2);
		titleLp.topMargin = PayUtils.dpToPx(this, 18);
		hero.addView(title, titleLp);

		TextView subtitle = PayUtils.createLabel(this, "\u767b\u5f55\u540e\u89e3\u9501\u5168\u90e8\u529f\u80fd", 11, -8154969, false);
		subtitle.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams subLp = linearParams(-1, -2);
		subLp.topMargin = PayUtils.dpToPx(this, 7);
		hero.addView(subtitle, subLp);

		return hero;
	}

	private void createLoginCard(LinearLayout parent)
	{
		LinearLayout card = new LinearLayout(this);
		card.setOrientation(LinearLayout.VERTICAL);
		card.setPadding(PayUtils.dpToPx(this, 16), PayUtils.dpToPx(this, 17), PayUtils.dpToPx(this, 16), PayUtils.dpToPx(this, 17));
		card.setBackground(PayUtils.createBorderedBox(this, -1, 19, -2235151, 1));
		card.setElevation(PayUtils.dpToPx(this, 2));
		LinearLayout.LayoutParams cardLp = linearParams(-1, -2);
		cardLp.topMargin = PayUtils.dpToPx(this, 24);
		parent.addView(card, cardLp);

		TextView label = PayUtils.createLabel(this, "\u5361\u5bc6", 11, -14273452, true);
		card.addView(label, linearParams(-1, -2));

		FrameLayout inputBox = new FrameLayout(this);
		inputBox.setBackground(PayUtils.createBorderedBox(this, -525827, 12, -2563857, 1));
		LinearLayout.LayoutParams inputLp = linearParams(-1, 49);
		inputLp.topMargin = PayUtils.dpToPx(this, 9);
		card.addView(inputBox, inputLp);

		codeInput = new EditText(this);
		codeInput.setSingleLine(true);
		codeInput.setTextSize(13);
		codeInput.setTextColor(-14273452);
		codeInput.setHintTextColor(-5392696);
		codeInput.setHint("\u8bf7\u8f93\u5165\u5361\u5bc6");
		// 0x81 is TYPE_CLASS_TEXT (0x01) combined with TYPE_TEXT_VARIATION_PASSWORD (0x80), so the
		// typed code is masked.
		codeInput.setInputType(0x81);
		codeInput.setBackgroundColor(Color.TRANSPARENT);
		codeInput.setPadding(PayUtils.dpToPx(this, 13), 0, PayUtils.dpToPx(this, 13), 0);
		inputBox.addView(codeInput, frameParams(-1, -1, Gravity.CENTER));

		// Starts empty and GONE, so it takes no space in the card until something sets text and
		// makes it visible.
		codeError = PayUtils.createLabel(this, "", 10, -2859669, false);
		codeError.setVisibility(View.GONE);
		LinearLayout.LayoutParams errorLp = linearParams(-1, -2);
		errorLp.topMargin = PayUtils.dpToPx(this, 7);
		card.addView(codeError, errorLp);

		FrameLayout loginButton = new FrameLayout(this);
		loginButton.setClickable(true);
		loginButton.setBackground(PayUtils.createGradientBackground(this, -8550413, -10588702, 13));
		loginButton.setContentDescription("\u767b\u5f55\u5361\u5bc6");

		loginText = PayUtils.createLabel(this, "\u767b\u5f55\u5361\u5bc6", 12, -1, true);
		loginText.setGravity(Gravity.CENTER);
		loginButton.addView(loginText, frameParams(-1, -1, Gravity.CENTER));

		loginProgress = new ProgressBar(this, null, android.R.attr.progressBarStyleSmall);
		loginProgress.setIndeterminateTintList(ColorStateList.valueOf(-1));
		loginProgress.setVisibility(View.GONE);
		// The spinner sits 18 dp from the left edge, on the same button as the centered label, and
		// stays GONE until setLoading(true).
		FrameLayout.LayoutParams progressLp = frameParams(20, 20, Gravity.CENTER_VERTICAL | Gravity.LEFT);
		progressLp.leftMargin = PayUtils.dpToPx(this, 18);
		loginButton.addView(loginProgress, progressLp);
		// Kept in a field so setLoading can disable the button and dim it during a request.
		loginContainer = loginButton;

		LinearLayout.LayoutParams btnLp = linearParams(-1, 47);
		btnLp.topMargin = PayUtils.dpToPx(this, 15);
		card.addView(loginContainer, btnLp);
		loginContainer.setOnClickListener(new LoginClickListener(this, 1));
		PayUtils.applyPressAnimation(loginContainer);

		LinearLayout actionRow = new LinearLayout(this);
		LinearLayout.LayoutParams rowLp = linearParams(-1, 43);
		rowLp.topMargin = PayUtils.dpToPx(this, 10);
		card.addView(actionRow, rowLp);

		TextView buyButton = createOutlinedButton("\u8d2d\u4e70\u5361\u5bc6", -10522404, -1117953, -3156230);
		// Weight 1 with width 0 splits the row evenly with the share button, which has the same
		// weight. The 7 dp right margin is the gap between them.
		LinearLayout.LayoutParams leftLp = new LinearLayout.LayoutParams(0, -1, 1);
		leftLp.rightMargin = PayUtils.dpToPx(this, 7);
		actionRow.addView(buyButton, leftLp);

		TextView shareButton = createOutlinedButton("\u83b7\u53d6\u514d\u8d39\u5361\u5bc6", -13850235, -1378061, -3347491);
		actionRow.addView(shareButton, new LinearLayout.LayoutParams(0, -1, 1));
		buyButton.setOnClickListener(new LoginClickListener(this, 2));
		shareButton.setOnClickListener(new LoginClickListener(this, 3));
	}

	private void createFooterText(LinearLayout parent)
	{
		TextView footerNote = PayUtils.createLabel(this, "\u767b\u5f55\u540e\u83b7\u53d6\u6c38\u4e45\u5185\u6d4b\u66f4\u65b0", 9, -6116163, false);
		footerNote.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams lp = linearParams(-1, -2);
		lp.topMargin = PayUtils.dpToPx(this, 16);
		parent.addView(footerNote, lp);
	}

	/**
	 * Only non-negative sizes are converted from dp, so the -1 and -2 sentinels pass through
	 * unchanged. For example, linearParams(39, 39) converts both values, while linearParams(-1,
	 * -2) keeps MATCH_PARENT by WRAP_CONTENT.
	 */
	public final LinearLayout.LayoutParams linearParams(int width, int height)
	{
		if (width >= 0)
			width = PayUtils.dpToPx(this, width);

		if (height >= 0)
			height = PayUtils.dpToPx(this, height);

		return new LinearLayout.LayoutParams(width, height);
	}

	/**
	 * Uses the same dp rule as linearParams and adds the gravity, for example frameParams(17, 17,
	 * Gravity.CENTER).
	 */
	public final FrameLayout.LayoutParams frameParams(int width, int height, int gravity)
	{
		if (width >= 0)
			width = PayUtils.dpToPx(this, width);

		if (height >= 0)
			height = PayUtils.dpToPx(this, height);

		return new FrameLayout.LayoutParams(width, height, gravity);
	}

	public final TextView createOutlinedButton(String text, int color, int fillColor, int strokeColor)
	{
		TextView button = PayUtils.createLabel(this, text, 11, color, true);
		button.setGravity(Gravity.CENTER);
		button.setClickable(true);
		button.setBackground(PayUtils.createBorderedBox(this, fillColor, 12, strokeColor, 1));
		button.setContentDescription(text);
		PayUtils.applyPressAnimation(button);

		return button;
	}

	/**
	 * Unlike createOutlinedButton, the box has stroke width 0 and colour 0, so only the fill
	 * shows. The text is always white (-1).
	 */
	public final TextView createButton(int color, String text)
	{
		TextView button = PayUtils.createLabel(this, text, 12, -1, true);
		button.setGravity(Gravity.CENTER);
		button.setClickable(true);
		button.setBackground(PayUtils.createBorderedBox(this, color, 12, 0, 0));
		PayUtils.applyPressAnimation(button);

		return button;
	}

	/**
	 * Locks the input and the button together so a second login cannot start while one is in
	 * flight. The button is dimmed to 0.78 alpha, and the label and spinner switch as a pair.
	 */
	public final void setLoading(boolean isLoading)
	{
		loading = isLoading;
		loginContainer.setEnabled(!isLoading);
		loginContainer.setAlpha(isLoading ? 0.78f : 1f);
		codeInput.setEnabled(!isLoading);
		loginText.setText(isLoading ? "\u767b\u5f55\u4e2d\u2026" : "\u767b\u5f55\u5361\u5bc6");
		loginProgress.setVisibility(isLoading ? View.VISIBLE : View.GONE);
	}

	private void consumePendingShareRefresh()
	{
		// Only the store's own evaluation runs here. Unlike shareToQQ, nothing is saved and no
		// share is counted.
		long nowMillis = System.currentTimeMillis();
		BackoffResult state = shareManager.evaluateAttempt(nowMillis);

		if (state.finished)
		{
			mainHandler.removeCallbacks(refreshAction);
			// The old callback is removed before posting so at most one refreshAction is pending.
			// The max(1, ...) floor turns a zero or negative delay into 1 ms; for example, a
			// delayMillis of 0 posts after 1 ms.
			mainHandler.postDelayed(refreshAction, Math.max(1L, state.delayMillis));
		}
	}

	public final void updateShareCount()
	{
		if (shareCountView == null)
			return;

		RetryState current;
		// Locks the same monitor that shareToQQ holds while it replaces the state, so the count
		// comes from one consistent snapshot.
		synchronized (shareManager)
		{
			current = (RetryState) shareManager.cachedState;
		}
		int count = current.shareCount;
		// The denominator is a fixed 8 and is not read from the state.
		shareCountView.setText("\u5f53\u524d\u5206\u4eab\u6b21\u6570 " + count + "/8");
	}

	public final void shareToQQ(String text)
	{
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("text/plain");
		// An explicit component targets the QQ app directly, so no chooser appears. A missing app
		// surfaces as ActivityNotFoundException.
		i.setClassName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
		String finalText = text;
		// A null argument falls back to the same embedded text that onCreate uses.
		if (finalText == null)
			finalText = PayUtils.getEmbeddedText();
		i.putExtra(Intent.EXTRA_TEXT, finalText);
		i.putExtra(Intent.EXTRA_SUBJECT, "分享软件");

		try
		{
			startActivity(i);
		}
		catch (ActivityNotFoundException e)
		{
			Toast.makeText(this, "未检测到QQ，请安装或检查QQ后重试", Toast.LENGTH_SHORT).show();
		}
		catch (RuntimeException ignore)
		{
			Toast.makeText(this, "QQ分享暂时无法打开", Toast.LENGTH_SHORT).show();
		}

		// This step runs whether or not the launch above threw, because both exceptions are caught
		// and only a toast is shown.
		long nowMillis = System.currentTimeMillis();
		BackoffResult state;
		synchronized (shareManager)
		{
			RetryState current = (RetryState) shareManager.cachedState;
			state = RetryPolicy.evaluate(current, nowMillis);
			// a changed state that cannot be stored is reported as unchanged
			if (state.changed && !shareManager.saveProgress(state.nextState))
				state = new BackoffResult(current, false, 0L, false);
		}
		updateShareCount();

		if (state.finished)
		{
			// The wait here is capped at 9000 ms and floored at 1 ms. For example, a delayMillis
			// of 30000 becomes 9000, and 0 becomes 1. consumePendingShareRefresh applies only the
			// floor.
			long delay = Math.min(9000L, state.delayMillis);
			mainHandler.removeCallbacks(refreshAction);
			mainHandler.postDelayed(refreshAction, Math.max(1L, delay));
		}
	}
}
