/*
 * Builds a purchase screen entirely in code: a price card, a connection status line, a choice
 * between two payment channels, a create-order button, an order lookup form and a list of recent
 * unpaid orders. onCreate creates one six-thread executor and gives it to an OrderController, a
 * PaymentFlow and an AppServices instance, with results posted back through UiThreadExecutor
 * objects. It then lays out the views and starts connectToServer. Clicks go to listener objects
 * that receive this activity plus an integer code, so the actions run outside this class and reach
 * back through the public fields. onDestroy stops the services, cancels callbacks still queued on
 * the flow and shuts the executor down.
 */
package com.sylavio.mh;

import app.core.ActionClickListener;
import app.core.AppServices;
import app.core.CheckBoxView;
import app.core.ConnectTask;
import app.core.IndexClickListener;
import app.core.LineIconView;
import app.core.OrderCallback;
import app.core.OrderController;
import app.core.OrderQueryCallback;
import app.core.OrderStore;
import app.core.PayApi;
import app.core.PayChannel;
import app.core.PayUtils;
import app.core.PaymentActionListener;
import app.core.PaymentFlow;
import app.core.Order;
import app.core.ServerResult;
import app.core.UiThreadExecutor;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class PaymentActivity extends Activity {
    /**
     * Channel code 1 or 2, defaulting to 2; selectMethod treats every value other than 1 as the
     * second option, and it survives recreation through the saved instance state.
     */
    public int paymentMethod = 2;
    public OrderStore orderStore;
    public ExecutorService executor;
    /**
     * AppServices instance whose client is connected in onCreate and stopped in onDestroy.
     */
    public AppServices appServices;
    public OrderController client;
    public PaymentFlow orderManager;
    public TextView amountView;
    public TextView statusView;
    public LinearLayout optionOneLayout;
    public LinearLayout optionTwoLayout;
    public CheckBoxView radioOne;
    public CheckBoxView radioTwo;
    public TextView createButton;
    public EditText orderInput;
    public TextView messageView;
    public LinearLayout orderList;
    /**
     * Together with paying, gates the create button: setBusy enables it only when canPay is true
     * and paying is false.
     */
    public boolean canPay;
    /**
     * Written here only by setBusy, which keeps it in step with the create button's enabled state.
     */
    public boolean paying;

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(0xfff7f8ff);
        getWindow().setNavigationBarColor(0xfff7f8ff);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        if (savedInstanceState != null) {
            // The channel is saved as a name, so it is mapped back to a code; a result of 0 is
            // taken as unrecognised and the default is kept.
            int savedMethod = PayChannel.fromName(savedInstanceState.getString("selected_payment_method", ""));
            if (savedMethod != 0) {
                paymentMethod = savedMethod;
            }
        }
        orderStore = new OrderStore(this);
        // The one pool shared by the order controller, the services instance and the two
        // connection tasks; onDestroy calls shutdownNow on it.
        executor = Executors.newFixedThreadPool(6);
        PayApi api = new PayApi();
        // The controller gets a UI-thread executor built with index 0 and the services instance
        // one with index 1, so each posts its results to this activity.
        UiThreadExecutor clientCallback = new UiThreadExecutor(this, 0);
        // Per-install identifier, created once and then kept in preferences
        String installUuid;
        // The read, check and write run under one lock so two callers locking the same class
        // cannot each generate a different ID; apply() updates the in-memory preferences at once,
        // so the next reader sees the value before it reaches disk.
        synchronized (PayUtils.class) {
            SharedPreferences preferences = getApplicationContext()
                    .getSharedPreferences("guardian_payment_identity", MODE_PRIVATE);
            installUuid = preferences.getString("install_uuid", "");
            // Covers a missing key (the default is empty) as well as a stored value made only of
            // whitespace.
            if (installUuid == null || installUuid.trim().isEmpty()) {
                installUuid = UUID.randomUUID().toString();
                preferences.edit().putString("install_uuid", installUuid).apply();
            }
        }
        client = new OrderController(api, executor, clientCallback, orderStore, installUuid);
        orderManager = new PaymentFlow(this, client, orderStore);
        appServices = new AppServices(api, executor, new UiThreadExecutor(this, 1));
        // Paired with appServices.client.cancel() in onDestroy.
        appServices.client.start();

        FrameLayout root = new FrameLayout(this);
        root.setBackground(PayUtils.createGradientBackground(this, 0xfff7f8ff, 0xfffffbf8, 0));
        setContentView(root);

        // View tree is root FrameLayout, then a ScrollView, then one vertical container that holds
        // every section in order.
        ScrollView scrollView = new ScrollView(this);
        // Stretches the content to the full screen height when it is shorter than the screen, so
        // the gradient area stays filled.
        scrollView.setFillViewport(true);
        scrollView.setVerticalScrollBarEnabled(false);
        root.addView(scrollView, new FrameLayout.LayoutParams(-1, -1));

        LinearLayout container = new LinearLayout(this);
        container.setOrientation(LinearLayout.VERTICAL);
        // Sizes are given in dp and turned into pixels by PayUtils.dpToPx.
        int horizontalPadding = PayUtils.dpToPx(this, 16);
        container.setPadding(horizontalPadding, PayUtils.dpToPx(this, 14), horizontalPadding, PayUtils.dpToPx(this, 30));
        scrollView.addView(container, new FrameLayout.LayoutParams(-1, -2));

        FrameLayout topBar = new FrameLayout(this);
        FrameLayout backButton = new FrameLayout(this);
        backButton.setBackground(PayUtils.createBorderedBox(this, 0xffffffff, 11, 0xffe1e6f0, 1));
        View backIcon = new LineIconView(this, 23, 0xff6975ea);
        backButton.addView(backIcon, frameParams(17, 17, Gravity.CENTER));
        backButton.setContentDescription("返回");
        // Each PaymentActionListener on this screen gets this activity and its own code, 0 through
        // 4, which selects the action it runs.
        backButton.setOnClickListener(new PaymentActionListener(this, 0));
        PayUtils.applyPressAnimation(backButton);
        topBar.addView(backButton, frameParams(40, 40, Gravity.LEFT | Gravity.CENTER_VERTICAL));

        TextView headerTitle = PayUtils.createLabel(this, "购买永久卡", 16, 0xff263454, true);
        headerTitle.setGravity(Gravity.CENTER);
        topBar.addView(headerTitle, frameParams(-2, 40, Gravity.CENTER));

        TextView browserButton = PayUtils.createLabel(this, "点我跳转浏览器获取", 9, 0xff4977cc, true);
        browserButton.setGravity(Gravity.CENTER);
        browserButton.setPadding(PayUtils.dpToPx(this, 9), 0, PayUtils.dpToPx(this, 9), 0);
        browserButton.setBackground(PayUtils.createBorderedBox(this, 0xffeef4ff, 10, 0xffd6e3fb, 1));
        // Built with the button itself and code 3; the pay buttons in renderOrders reuse this
        // listener type with an order and code 4.
        browserButton.setOnClickListener(new ActionClickListener(this, browserButton, 3));
        PayUtils.applyPressAnimation(browserButton);
        topBar.addView(browserButton, frameParams(126, 36, Gravity.RIGHT | Gravity.CENTER_VERTICAL));
        container.addView(topBar, linearParams(-1, 42));

        LinearLayout priceCard = makeCard();
        LinearLayout.LayoutParams priceCardParams = linearParams(-1, -2);
        priceCardParams.topMargin = PayUtils.dpToPx(this, 17);
        container.addView(priceCard, priceCardParams);

        TextView lifetimeTag = PayUtils.createLabel(this, "永久使用", 9, 0xff826fe0, true);
        lifetimeTag.setGravity(Gravity.CENTER);
        lifetimeTag.setBackground(PayUtils.createBorderedBox(this, 0xfff1edff, 8, 0, 0));
        priceCard.addView(lifetimeTag, linearParams(70, 25));

        TextView planTitle = PayUtils.createLabel(this, "游戏保镖永久卡", 20, 0xff263454, true);
        LinearLayout.LayoutParams planTitleParams = linearParams(-1, -2);
        planTitleParams.topMargin = PayUtils.dpToPx(this, 12);
        priceCard.addView(planTitle, planTitleParams);

        LinearLayout priceRow = new LinearLayout(this);
        priceRow.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams priceRowParams = linearParams(-1, -2);
        priceRowParams.topMargin = PayUtils.dpToPx(this, 12);
        priceCard.addView(priceRow, priceRowParams);
        // Starts as a placeholder price and, unlike most labels, is kept in a field so its text
        // can be changed after layout.
        amountView = PayUtils.createLabel(this, "¥--", 25, 0xffef6d78, true);
        priceRow.addView(amountView, linearParams(-2, -2));
        priceRow.addView(PayUtils.createLabel(this, "  ", 10, 0xff8794aa, false), linearParams(-2, -2));
        // Added to the outer container, not to the price card, so it sits below the card as its
        // own clickable box.
        statusView = PayUtils.createLabel(this, "正在安全连接支付服务…", 10, 0xff7d89a2, false);
        statusView.setGravity(Gravity.CENTER);
        statusView.setPadding(PayUtils.dpToPx(this, 8), PayUtils.dpToPx(this, 8), PayUtils.dpToPx(this, 8), PayUtils.dpToPx(this, 8));
        statusView.setBackground(PayUtils.createBorderedBox(this, 0xfff8f9fd, 10, 0xffe1e6f0, 1));
        LinearLayout.LayoutParams statusParams = linearParams(-1, -2);
        statusParams.topMargin = PayUtils.dpToPx(this, 12);
        container.addView(statusView, statusParams);
        statusView.setOnClickListener(new PaymentActionListener(this, 1));
        PayUtils.applyPressAnimation(statusView);

        TextView methodTitle = PayUtils.createLabel(this, "选择支付方式", 13, 0xff263454, true);
        LinearLayout.LayoutParams methodTitleParams = linearParams(-1, -2);
        methodTitleParams.topMargin = PayUtils.dpToPx(this, 20);
        container.addView(methodTitle, methodTitleParams);

        LinearLayout optionRow = new LinearLayout(this);
        LinearLayout.LayoutParams optionRowParams = linearParams(-1, 78);
        optionRowParams.topMargin = PayUtils.dpToPx(this, 10);
        container.addView(optionRow, optionRowParams);
        // Each call also stores its checkbox in radioOne or radioTwo, which selectMethod needs
        // later.
        optionOneLayout = makeOptionLayout(1, 2130771977);
        // Width 0 with weight 1 makes the two options split the row equally.
        LinearLayout.LayoutParams optionOneParams = new LinearLayout.LayoutParams(0, -1, 1);
        optionOneParams.rightMargin = PayUtils.dpToPx(this, 7);
        optionRow.addView(optionOneLayout, optionOneParams);
        optionTwoLayout = makeOptionLayout(2, 2130771976);
        optionRow.addView(optionTwoLayout, new LinearLayout.LayoutParams(0, -1, 1));

        createButton = makeButton(0xff6975ea, "立即创建订单");
        // Starts with the same disabled look setBusy gives it, so the button can't be used before
        // the connection attempt finishes.
        createButton.setEnabled(false);
        createButton.setAlpha(0.48f);
        LinearLayout.LayoutParams createButtonParams = linearParams(-1, 48);
        createButtonParams.topMargin = PayUtils.dpToPx(this, 14);
        container.addView(createButton, createButtonParams);
        createButton.setOnClickListener(new PaymentActionListener(this, 2));

        LinearLayout queryCard = makeCard();
        LinearLayout.LayoutParams queryCardParams = linearParams(-1, -2);
        queryCardParams.topMargin = PayUtils.dpToPx(this, 18);
        container.addView(queryCard, queryCardParams);
        queryCard.addView(PayUtils.createLabel(this, "订单查询", 13, 0xff263454, true), linearParams(-1, -2));

        orderInput = new EditText(this);
        orderInput.setSingleLine(true);
        orderInput.setTextSize(12);
        orderInput.setTextColor(0xff263454);
        orderInput.setHintTextColor(0xffa6b0c2);
        orderInput.setHint("请输入订单号");
        orderInput.setInputType(InputType.TYPE_CLASS_TEXT);
        orderInput.setPadding(PayUtils.dpToPx(this, 12), 0, PayUtils.dpToPx(this, 12), 0);
        orderInput.setBackground(PayUtils.createBorderedBox(this, 0xfff8f9fc, 11, 0xffe1e6f0, 1));
        LinearLayout.LayoutParams orderInputParams = linearParams(-1, 44);
        orderInputParams.topMargin = PayUtils.dpToPx(this, 10);
        queryCard.addView(orderInput, orderInputParams);

        LinearLayout queryActions = new LinearLayout(this);
        LinearLayout.LayoutParams queryActionsParams = linearParams(-1, 42);
        queryActionsParams.topMargin = PayUtils.dpToPx(this, 9);
        queryCard.addView(queryActions, queryActionsParams);
        TextView currentQueryButton = makeButton(0xff29a8bb, "查询当前订单");
        LinearLayout.LayoutParams currentQueryParams = new LinearLayout.LayoutParams(0, -1, 1);
        currentQueryParams.rightMargin = PayUtils.dpToPx(this, 7);
        queryActions.addView(currentQueryButton, currentQueryParams);
        TextView queryButton = makeButton(0xffef9c48, "查询订单");
        queryActions.addView(queryButton, new LinearLayout.LayoutParams(0, -1, 1));
        currentQueryButton.setOnClickListener(new PaymentActionListener(this, 3));
        queryButton.setOnClickListener(new PaymentActionListener(this, 4));

        // Hidden until showStatus first writes to it.
        messageView = PayUtils.createLabel(this, "", 10, 0xff8794aa, false);
        messageView.setGravity(Gravity.CENTER);
        messageView.setVisibility(View.GONE);
        LinearLayout.LayoutParams messageParams = linearParams(-1, -2);
        messageParams.topMargin = PayUtils.dpToPx(this, 9);
        queryCard.addView(messageView, messageParams);

        TextView recentTitle = PayUtils.createLabel(this, "10分钟内未支付订单", 13, 0xff263454, true);
        LinearLayout.LayoutParams recentTitleParams = linearParams(-1, -2);
        recentTitleParams.topMargin = PayUtils.dpToPx(this, 20);
        container.addView(recentTitle, recentTitleParams);

        orderList = new LinearLayout(this);
        orderList.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams orderListParams = linearParams(-1, -2);
        orderListParams.topMargin = PayUtils.dpToPx(this, 8);
        container.addView(orderList, orderListParams);

        // These three calls must come last: selectMethod needs both radios and option layouts,
        // renderOrders needs orderList, and connectToServer needs statusView and createButton.
        selectMethod(paymentMethod);
        renderOrders(orderStore.getOrders());
        connectToServer();
    }

    @Override public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored as the channel name, which onCreate turns back into a code with PayChannel.fromName.
        outState.putString("selected_payment_method", PayChannel.toName(paymentMethod));
    }

    /**
     * Highlights the first option only for method 1; otherwise the second. For example, method 2
     * gives firstSelected false, so radioTwo is checked and the second option gets its tinted fill
     * and border width 2 while the first falls back to white with width 1.
     */
    public final void selectMethod(int method) {
        paymentMethod = method;
        boolean firstSelected = method == 1;
        radioOne.setChecked(firstSelected);
        radioTwo.setChecked(!firstSelected);
        optionOneLayout.setBackground(PayUtils.createBorderedBox(this, firstSelected ? 0xffeffbf2 : 0xffffffff, 14, firstSelected ? 0xff19ad43 : 0xffe1e6f0, firstSelected ? 2 : 1));
        optionTwoLayout.setBackground(PayUtils.createBorderedBox(this, firstSelected ? 0xffffffff : 0xffeef7ff, 14, firstSelected ? 0xffe1e6f0 : 0xff1689e8, firstSelected ? 1 : 2));
    }

    /**
     * Gives every action button the same look: white bold 11-size text centred on a rounded fill
     * of the given colour, with the text also used as the accessibility description.
     */
    public final TextView makeButton(int color, String text) {
        TextView button = PayUtils.createLabel(this, text, 11, 0xffffffff, true);
        button.setGravity(Gravity.CENTER);
        button.setBackground(PayUtils.createBorderedBox(this, color, 11, 0, 0));
        button.setClickable(true);
        button.setContentDescription(text);
        PayUtils.applyPressAnimation(button);
        return button;
    }

    public final LinearLayout makeCard() {
        LinearLayout card = new LinearLayout(this);
        card.setOrientation(LinearLayout.VERTICAL);
        int padding = PayUtils.dpToPx(this, 15);
        card.setPadding(padding, padding, padding, padding);
        card.setBackground(PayUtils.createBorderedBox(this, 0xffffffff, 17, 0xffe1e6f0, 1));
        card.setElevation(PayUtils.dpToPx(this, 1));
        return card;
    }

    /**
     * Builds one channel tile of icon, channel label and checkbox. Any method other than 1 stores
     * its checkbox in radioTwo, so a third call would replace it. The click listener receives the
     * method code so tapping the tile can select it.
     */
    public final LinearLayout makeOptionLayout(int method, int iconRes) {
        LinearLayout option = new LinearLayout(this);
        option.setGravity(Gravity.CENTER_VERTICAL);
        int padding = PayUtils.dpToPx(this, 11);
        option.setPadding(padding, PayUtils.dpToPx(this, 9), PayUtils.dpToPx(this, 9), PayUtils.dpToPx(this, 9));
        ImageView icon = new ImageView(this);
        icon.setImageResource(iconRes);
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        option.addView(icon, linearParams(42, 42));
        TextView label = PayUtils.createLabel(this, PayChannel.channelLabel(method), 12, 0xff263454, true);
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(0, -1, 1);
        labelParams.leftMargin = PayUtils.dpToPx(this, 8);
        option.addView(label, labelParams);
        CheckBoxView radio = new CheckBoxView(this);
        option.addView(radio, linearParams(20, 20));
        if (method == 1) {
            radioOne = radio;
        } else {
            radioTwo = radio;
        }
        option.setOnClickListener(new IndexClickListener(this, method, 0));
        PayUtils.applyPressAnimation(option);
        return option;
    }

    /**
     * Only canPay true with busy false enables the button at full opacity; the other three
     * combinations disable it at alpha 0.48.
     */
    public final void setBusy(boolean busy) {
        paying = busy;
        boolean enabled = canPay && !busy;
        createButton.setEnabled(enabled);
        createButton.setAlpha(enabled ? 1f : 0.48f);
    }

    /**
     * Negative sizes pass through unchanged, so MATCH_PARENT (-1) and WRAP_CONTENT (-2) keep their
     * meaning, while other values are treated as dp. For example, linearParams(-1, 42) gives full
     * width and a 42 dp height.
     */
    public final LinearLayout.LayoutParams linearParams(int width, int height) {
        int dpWidth = width >= 0 ? PayUtils.dpToPx(this, width) : width;
        int dpHeight = height >= 0 ? PayUtils.dpToPx(this, height) : height;
        return new LinearLayout.LayoutParams(dpWidth, dpHeight);
    }

    /**
     * Same size rule as linearParams, plus a gravity for placement inside a FrameLayout.
     */
    public final FrameLayout.LayoutParams frameParams(int width, int height, int gravity) {
        int dpWidth = width >= 0 ? PayUtils.dpToPx(this, width) : width;
        int dpHeight = height >= 0 ? PayUtils.dpToPx(this, height) : height;
        return new FrameLayout.LayoutParams(dpWidth, dpHeight, gravity);
    }

    /**
     * Writes to the message line under the order lookup, not to statusView near the price card.
     */
    public final void showStatus(int color, String text) {
        messageView.setText(text);
        messageView.setTextColor(color);
        messageView.setVisibility(View.VISIBLE);
    }

    /**
     * Marks the screen busy first, so the create button stays disabled while connecting, and
     * resets the status text for a retry.
     */
    public final void connectToServer() {
        setBusy(true);
        statusView.setText("正在安全连接支付服务…");
        OrderController controller = client;
        OrderCallback callback = new OrderCallback(this, 0);
        // Two endpoints are tried in parallel; the tasks share the lock, counters and result slots
        Object lock = new Object();
        String[] endpoints = PayUtils.endpoints();
        AtomicInteger remaining = new AtomicInteger(2);
        AtomicBoolean settled = new AtomicBoolean(false);
        ServerResult[] primaryResult = new ServerResult[1];
        ServerResult[] secondaryResult = new ServerResult[1];
        String[] lastError = {"支付服务器暂时不可用"};
        for (int index = 0; index < 2; index++) {
            String endpoint = endpoints[index];
            ConnectTask task = new ConnectTask(controller, endpoint, lock, primaryResult, secondaryResult, settled, callback, lastError, remaining);
            controller.executor.execute(task);
        }
    }

    /**
     * Rebuilds the whole list on each call: clears it, then adds one card for each order that is
     * unpaid and created within the last 600000 ms (ten minutes). For example, at time 1000000 the
     * cutoff is 400000, so an order created at 399999 is skipped and one created at 400000 is
     * shown. If no order passes, a single placeholder card is shown instead.
     */
    public final void renderOrders(ArrayList<Order> snapshot) {
        orderList.removeAllViews();
        boolean hasVisibleOrder = false;
        long cutoff = System.currentTimeMillis() - 600000L;
        for (Order order : snapshot) {
            if (order.paid || order.createdAt < cutoff) {
                continue;
            }
            hasVisibleOrder = true;
            LinearLayout card = makeCard();
            card.addView(PayUtils.createLabel(this, "订单号  ".concat(order.orderNo), 11, 0xff263454, true), linearParams(-1, -2));
            int channel = order.channel;
            // Times are shown as HH:mm:ss in Asia/Shanghai time whatever the device's time zone.
            DateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
            timeFormat.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
            String description = PayChannel.channelLabel(channel) + "  ·  ¥" + order.amount + "  ·  " + timeFormat.format(new Date(order.createdAt));
            TextView detail = PayUtils.createLabel(this, description, 9, 0xff8794aa, false);
            LinearLayout.LayoutParams detailParams = linearParams(-1, -2);
            detailParams.topMargin = PayUtils.dpToPx(this, 7);
            card.addView(detail, detailParams);
            // Channel 1 gets the same green as the first option's highlighted border in
            // selectMethod and every other channel the blue of the second.
            TextView payButton = makeButton(channel == 1 ? 0xff19ad43 : 0xff1689e8, "去支付");
            LinearLayout.LayoutParams payParams = linearParams(-1, 39);
            payParams.topMargin = PayUtils.dpToPx(this, 10);
            card.addView(payButton, payParams);
            // The listener gets the order itself, so each pay button acts on its own card's order.
            payButton.setOnClickListener(new ActionClickListener(this, order, 4));
            LinearLayout.LayoutParams cardParams = linearParams(-1, -2);
            cardParams.bottomMargin = PayUtils.dpToPx(this, 7);
            orderList.addView(card, cardParams);
        }
        if (!hasVisibleOrder) {
            TextView empty = PayUtils.createLabel(this, "暂无未支付订单", 10, 0xffa0aabd, false);
            empty.setGravity(Gravity.CENTER);
            empty.setPadding(0, PayUtils.dpToPx(this, 16), 0, PayUtils.dpToPx(this, 16));
            empty.setBackground(PayUtils.createBorderedBox(this, 0xffffffff, 14, 0xffe1e6f0, 1));
            orderList.addView(empty, linearParams(-1, -2));
        }
    }

    /**
     * Shows the progress message at once, then runs the query only while the flow has not been
     * marked destroyed.
     */
    public final void queryOrder(Order order, boolean automatic) {
        showStatus(0xff8794aa, "正在查询订单…");
        PaymentFlow flow = orderManager;
        OrderQueryCallback callback = new OrderQueryCallback(this);
        if (!flow.destroyed.get()) {
            flow.query(order, automatic, 0, callback);
        }
    }

    @Override public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on request code 7401 with RESULT_OK and non-null data; the order is looked up
        // by number and origin, and when found it is queried with automatic set to true.
        if (requestCode == 7401 && resultCode == RESULT_OK && data != null) {
            String orderNo = data.getStringExtra("payment_order_no");
            String origin = data.getStringExtra("payment_order_origin");
            Order waitingOrder = orderStore.findOrder(orderNo, origin);
            if (waitingOrder != null) {
                queryOrder(waitingOrder, true);
            }
        }
    }

    @Override public final void onDestroy() {
        appServices.client.cancel();
        PaymentFlow flow = orderManager;
        // Cancel every callback still queued on the flow's handler
        if (flow.destroyed.compareAndSet(false, true)) {
            synchronized (flow.pendingCallbacks) {
                for (Runnable runnable : flow.pendingCallbacks) {
                    flow.handler.removeCallbacks(runnable);
                }
                flow.pendingCallbacks.clear();
            }
        }
        // Set before shutdownNow, which also interrupts tasks still running on the shared pool.
        client.busy.set(true);
        executor.shutdownNow();
        super.onDestroy();
    }
}
