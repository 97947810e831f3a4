/*
 * Runs one SMS payment session inside the caller's activity. pay() parses the order query string,
 * takes over and restyles the views it is given, and then does one of two things. If the device is
 * online it starts the SMS channel flow. If it is offline it tries to open the network and waits
 * on timers and a connectivity receiver. The integer payState, together with the confirmPending
 * and smsStarted flags, decides what the confirm and cancel clicks and onResume do. Results reach
 * the host as messages on callbackHandler. onDestroy(true, ...) releases the receivers, the
 * service binding and the timers, and resets payState to 0 so pay() can start a new session.
 */
package com.mellario.pay.opplugin.v2005.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellario.pay.opplugin.v2005.common.constants.Constants;
import com.mellario.pay.opplugin.v2005.common.model.AuthState;
import com.mellario.pay.opplugin.v2005.common.model.ChannelState;
import com.mellario.pay.opplugin.v2005.common.model.HandlerHolder;
import com.mellario.pay.opplugin.v2005.common.model.PhoneInfo;
import com.mellario.pay.opplugin.v2005.common.net.PayCtrlNetworkManager;
import com.mellario.pay.opplugin.v2005.common.util.AccountSystemPrefs;
import com.mellario.pay.opplugin.v2005.common.util.DataConverter;
import com.mellario.pay.opplugin.v2005.common.util.DoInBackground;
import com.mellario.pay.opplugin.v2005.common.util.LocalDataDecrptyImp;
import com.mellario.pay.opplugin.v2005.common.util.LogTag;
import com.mellario.pay.opplugin.v2005.common.util.NetworkStateManager;
import com.mellario.pay.opplugin.v2005.common.util.ResourceHelper;
import com.mellario.pay.opplugin.v2005.common.util.ScrambleCipher;
import com.mellario.pay.opplugin.v2005.common.util.SimCardUtil;
import com.mellario.pay.opplugin.v2005.common.util.SpCancelInfoHelper;
import com.mellario.pay.opplugin.v2005.services.SkyPayRemoteAPKService;
import com.mellario.pay.opplugin.v2005.sms.channel.SmsChannelHelper;
import com.mellario.pay.opplugin.v2005.sms.channel.SmsChannelManager;
import com.mellario.payment.android.model.auth.QueryAuthInfoResponse;
import com.mellario.payment.android.model.auth.UserAuthInfo;
import com.mellario.payment.android.model.common.OperatorChannelInfo;
import com.mellario.payment.android.model.common.ResponseInfo;
import com.mellario.payment.android.model.common.TerminalInfo;
import com.mellario.payment.android.model.sms.ChannelTable;
import com.mellario.payment.android.model.sms.PaySmsInfo;
import com.mellario.payment.android.model.sms.SmsStaInfo;
import com.mellario.payment.android.model.sms.SmsSynDataInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class SkyPayPluginServer
{
  boolean queryingAuth;
  boolean destroying;
  private boolean paused;
  /**
   * A non-null activity marks a live session: onDestroy returns at once when it is null, and pay()
   * sets it only after all checks pass.
   */
  Activity activity;
  /**
   * Application context taken from the activity. Receivers, the service binding, broadcasts and
   * preference reads all go through it, so it must stay set until teardown.
   */
  Context context;
  private ConfirmReceiver channelReceiver;
  /**
   * The host's result handler. init() must supply it, pay() returns 2 without it, and
   * sendToCallback posts to it.
   */
  private Handler callbackHandler;
  /**
   * Optional. When it is set at pay() time, a ServerHandler on the main looper is registered in
   * HandlerHolder; otherwise HandlerHolder is cleared.
   */
  Handler listenerHandler = null;
  private NetworkChangeReceiver networkReceiver;
  private ServiceConnector serviceConnection;
  SkyPayRemoteAPKService remoteApkService;
  /**
   * Built once with this object and kept across sessions. Code here uses it to show dialogs and
   * result tips, and unregisters it from the remote service on teardown.
   */
  PluginListener remoteCallback = new PluginCallback(this);
  private ServerHandler resultHandler = null;
  private NetworkStateManager networkManager;
  View rootView = null;
  TextView cancelButton;
  Button authButton;
  Button confirmButton;
  private ImageView authIconView = null;
  private TextView phoneNumView = null;
  PayCtrlNetworkManager serverClient = null;
  private static LogTag LOG = LogTag.forTag("[SkyPayPluginServer]");
  /**
   * Set by sendToCallback. On a non-quiet teardown the default cancel result (error_code=208) is
   * sent only while this is still false, so the host gets one result per session.
   */
  private boolean messageSent;
  int screenHeight;
  LayoutHandler uiHandler;
  String orderInfo;
  TextView hintView;
  /**
   * Recreated by startPollTimer; its task runs at once and then every second until cancelled.
   */
  Timer pollTimer;
  private ProcessingTimerTask pollTask;
  /**
   * Session state codes used in this class: 0 after teardown or once the network is back, 1 no
   * network or channel, 11 remote pay started, 12 set by markWaiting, 14 waiting for the network
   * to open, 15 order description missing.
   */
  int payState;
  private Timer networkTimer;
  private RetryTimerTask networkTimerTask;
  private Timer countdownTimer;
  private CountdownTask countdownTask;
  String title;
  TextView titleView;
  /**
   * Seconds for CountdownTask; onResume sets it to 5 before scheduling the task at one-second
   * intervals.
   */
  int countdown;
  String payMethod = null;
  /**
   * Picks the certificate view variant: true gives a two-line left-aligned headline with narrow
   * margins, false a one-line centred headline with wide margins.
   */
  boolean largeLayout = false;
  private Map<String, String> payParams = null;
  /**
   * Records a confirm request still to be served. resumeAfterNetwork and checkNetworkForPayment
   * replay it once and clear it; a session resumed with a session id starts with it set.
   */
  boolean confirmPending = false;
  int pollTicks = 0;
  int screenWidth;
  /**
   * True once startSmsFlow has run; from then on confirm clicks only refresh polling.
   */
  boolean smsStarted = false;
  /**
   * prepareSmsData fills this field and the four below it from the resolved channel; the cancel
   * path reads them.
   */
  private SmsSynDataInfo smsSyncInfo = null;
  private List<PaySmsInfo> paySmsList = null;
  private List<SmsStaInfo> smsStaList = null;
  private OperatorChannelInfo channelInfo = null;
  private SmsStaInfo firstSmsSta = null;
  ProgressBar progressBar = null;
  Integer lock = 0;

  /**
   * Returns 1 when a session is active (payState not 0), -1 without a callback handler, and 0
   * otherwise. A null listenerHandler keeps any listener stored earlier.
   */
  public int init(Handler callbackHandler, Handler listenerHandler)
  {
    if (this.payState != 0)
      return 1;
    if (callbackHandler == null)
      return -1;
    this.callbackHandler = callbackHandler;
    if (null != listenerHandler)
      this.listenerHandler = listenerHandler;
    return 0;
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
  }

  public void onConfigurationChanged(Configuration newConfig)
  {
  }

  public void onDestroy()
  {
    onDestroy(true, false);
  }

  /**
   * With teardown false this only sets destroying and clears paused. With quiet true, teardown
   * skips the default result message and the exit broadcast.
   */
  public synchronized void onDestroy(boolean teardown, boolean quiet)
  {
    if (this.activity == null)
      return;
    this.paused = false;
    this.destroying = true;
    if (teardown)
    {
      this.payState = 0;
      // Unregistering can throw when the remote side is gone; the reference is dropped on both
      // paths.
      if (this.remoteApkService != null)
      {
        try
        {
          this.remoteApkService.unregisterCallback(this.remoteCallback);
          this.remoteApkService = null;
        }
        catch (Exception e)
        {
          this.remoteApkService = null;
        }
      }
      if (null != this.serviceConnection)
      {
        // Each binding and receiver is released, then nulled, so a later teardown does not try to
        // release it again.
        this.context.unbindService(this.serviceConnection);
        this.serviceConnection = null;
      }
      if (null != this.networkReceiver)
      {
        this.context.unregisterReceiver(this.networkReceiver);
        this.networkReceiver = null;
      }
      if (null != this.channelReceiver)
      {
        this.context.unregisterReceiver(this.channelReceiver);
        this.channelReceiver = null;
      }
      if (!quiet)
      {
        if (!this.messageSent)
        {
          // Sent only when no result went out earlier, so a session torn down mid-way still
          // reports a cancel code to the host.
          Message message = new Message();
          message.what = 1000;
          message.obj = "msg_code=101&error_code=208";
          sendToCallback(message);
        }
        // Broadcast with this action on every non-quiet teardown, whether or not a result was
        // sent.
        Intent intent = new Intent();
        intent.setAction("exit_ation_sdk");
        this.context.sendBroadcast(intent);
      }
      this.resultHandler = null;
      this.messageSent = false;
      this.activity = null;
      this.context = null;
      this.callbackHandler = null;
      this.orderInfo = null;
      this.titleView = null;
      this.confirmButton = null;
      this.cancelButton = null;
      this.authButton = null;
      // destroying is true only while the fields above are being cleared.
      this.destroying = false;
      this.rootView = null;
      this.serverClient = null;
      // Auth state and all three timers are cleared too, so nothing from this session ticks into
      // the next one.
      AuthState.clear();
      cancelNetworkTimer();
      cancelPollTimer();
      cancelCountdown();
      // queryingAuth and paused are left false, so the object can start a new session with pay().
      this.queryingAuth = false;
      this.paused = false;
    }
  }

  /**
   * Consumes only the back key so the dialog cannot be dismissed by it.
   */
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    return keyCode == KeyEvent.KEYCODE_BACK;
  }

  public void onPause()
  {
    // Read by onResume, which resumes only a session that was paused first.
    this.paused = true;
  }

  public void onRestart()
  {
  }

  public void onRestoreInstanceState(Bundle savedInstanceState)
  {
  }

  public void onResume()
  {
    // Example: with no network, a confirm click sets confirmPending and opens the network settings
    // (state 1); when the user returns, this branch resumes. Any other state or a resume without a
    // pause does nothing.
    if ((this.paused) && (this.payState == 1) && (this.confirmPending))
    {
      // Polling restarts on both paths.
      startPollTimer();
      if (!SimCardUtil.isNetworkConnected(this.context))
      {
        // still offline: start a countdown
        cancelCountdown();
        this.countdown = 5;
        if (this.countdownTimer != null)
          cancelCountdown();
        // The first tick comes one second after scheduling, then one follows each second.
        this.countdownTimer = new Timer();
        this.countdownTask = new CountdownTask(this);
        this.countdownTimer.schedule(this.countdownTask, 1000L, 1000L);
      }
      else
      {
        // The network is already back, so the pending confirm is replayed or the SMS flow starts
        // at once.
        resumeAfterNetwork();
      }
    }
  }

  public void onSaveInstanceState(Bundle outState)
  {
  }

  public void onStart()
  {
  }

  public void onStop()
  {
  }

  public boolean onTouchEvent(MotionEvent event)
  {
    return true;
  }

  /**
   * Returns 2 before init() supplied a callback handler, and -1 for a null view or activity
   * argument or an order string that does not parse. Returns 1 while a session is active and 0
   * once the session has started. Arguments are checked before any field changes, except the
   * result handler below.
   */
  public synchronized int pay(Activity activity, String orderInfo, String sessionId, TextView titleView, Button confirmButton, TextView cancelButton)
  {
    // 0 = landscape layout, 1 = portrait layout
    int layout = 1;
    // The result handler is swapped in before any argument check, so even a rejected call replaces
    // what HandlerHolder held.
    if (this.listenerHandler != null)
    {
      this.resultHandler = new ServerHandler(this, activity.getMainLooper());
      HandlerHolder.setHandler(this.resultHandler);
    }
    else
    {
      HandlerHolder.setHandler(null);
    }
    int result;
    if (this.callbackHandler == null)
      result = 2;
    else if ((activity != null) && (orderInfo != null) && (titleView != null) && (confirmButton != null) && (cancelButton != null))
    {
      if (this.payState != 0)
        result = 1;
      else if (null == (this.payParams = DataConverter.parseQuery(orderInfo)))
      {
        Toast.makeText(activity, "订单请求字符串有误：" + orderInfo, Toast.LENGTH_LONG).show();
        result = -1;
      }
      else
      {
        // The parsed parameters are published to ChannelState before any view is touched.
        ChannelState.setChannelParams(this.payParams);
        this.activity = activity;
        this.context = this.activity.getApplicationContext();
        this.orderInfo = orderInfo;
        this.titleView = titleView;
        this.confirmButton = confirmButton;
        this.cancelButton = cancelButton;
        this.serverClient = new PayCtrlNetworkManager(this.context);
        // The decryptor is installed on first use and kept for later sessions.
        if (ScrambleCipher.getDecryptor() == null)
          ScrambleCipher.setDecryptor(new LocalDataDecrptyImp());
        // The screen stays awake while the payment runs.
        this.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The display's size in pixels sizes the certificate view (LayoutHandler style 2).
        this.screenWidth = this.activity.getWindowManager().getDefaultDisplay().getWidth();
        this.screenHeight = this.activity.getWindowManager().getDefaultDisplay().getHeight();
        // All styling sits in one try block: a missing view or an unexpected LayoutParams type
        // ends the styling early, and the payment still goes on.
        try
        {
          View rootLayout = this.activity.findViewById(Constants.getInt(this.activity, "R.id.main_sky_pay_rl"));
          rootLayout.setBackgroundDrawable(ResourceHelper.loadNinePatch("sm_pay_bg"));
          View insideLayout = this.activity.findViewById(Constants.getInt(this.activity, "R.id.main_sky_pay_inside_ll"));
          RelativeLayout.LayoutParams insideParams = (RelativeLayout.LayoutParams)insideLayout.getLayoutParams();
          insideParams.bottomMargin = 0;
          insideLayout.setLayoutParams(insideParams);
          String orientationParam;
          int orientation;
          // An "orientation" order parameter of 0 or 1 overrides the device. Any other value, or
          // no value, falls back to the current configuration, where landscape picks layout 0.
          if ((orientationParam = this.payParams.get("orientation")) != null)
            orientation = ResourceHelper.parseIntSafe(orientationParam);
          else
            orientation = -1;
          if ((orientation != 0) && (orientation != 1))
          {
            if (this.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
              layout = 0;
          }
          else
          {
            layout = orientation;
          }
          // Horizontal padding is the display width in pixels divided by 9 (landscape) or 24
          // (portrait), passed to dipToPx as a dip value; for example 1080 / 24 = 45 and 1920 / 9
          // = 213 after integer division.
          int displayWidth = this.activity.getWindowManager().getDefaultDisplay().getWidth();
          View contentLayout = this.activity.findViewById(Constants.getInt(this.activity, "R.id.main_sky_pay_ll"));
          if (layout == 0)
            contentLayout.setPadding(DataConverter.dipToPx(this.context, displayWidth / 9), 0, DataConverter.dipToPx(this.context, displayWidth / 9), 0);
          else
            contentLayout.setPadding(DataConverter.dipToPx(this.context, displayWidth / 24), 0, DataConverter.dipToPx(this.context, displayWidth / 24), 0);
          this.titleView.setTypeface(Typeface.DEFAULT);
          this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
          RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams)this.titleView.getLayoutParams();
          titleParams.topMargin = 0;
          this.titleView.setLayoutParams(titleParams);
          this.confirmButton.setTextColor(Color.rgb(31, 75, 10));
          this.confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
          View cancelParent = (View)this.cancelButton.getParent();
          // Posted to the parent's queue so the expander runs later on the UI thread instead of
          // during this call.
          cancelParent.post(new TouchAreaExpander(this, cancelParent));
          View buttonRow = this.activity.findViewById(Constants.getInt(this.activity, "R.id.main_sky_pay_button_rl"));
          LinearLayout.LayoutParams buttonRowParams = (LinearLayout.LayoutParams)buttonRow.getLayoutParams();
          buttonRowParams.bottomMargin = DataConverter.dipToPx(this.context, 20.0F);
          buttonRow.setLayoutParams(buttonRowParams);
          RelativeLayout.LayoutParams cancelParams = (RelativeLayout.LayoutParams)this.cancelButton.getLayoutParams();
          cancelParams.rightMargin = DataConverter.dipToPx(this.context, 15.0F);
          cancelParams.topMargin = DataConverter.dipToPx(this.context, 15.0F);
          this.cancelButton.setLayoutParams(cancelParams);
        }
        catch (Exception e)
        {
        }
        // Created for every session; sendUiMessage drops messages until it exists.
        this.uiHandler = new LayoutHandler(this, activity.getMainLooper());
        HandlerHolder.setSessionId(sessionId);
        if (this.payParams != null)
          this.payMethod = this.payParams.get("payMethod");
        Constants.initialize(activity, this.payMethod);
        this.authButton = this.activity.findViewById(Constants.getInt(this.activity, "R.id.auth_btn"));
        this.authButton.setVisibility(View.GONE);
        this.hintView = this.activity.findViewById(Constants.getInt(this.activity, "R.id.tv_hint"));
        this.progressBar = this.activity.findViewById(Constants.getInt(this.activity, "R.id.pay_progressBar"));
        // A null session id means a fresh order; a given id resumes with a pending confirm and
        // polling already running.
        if (null == HandlerHolder.getSessionId())
        {
          if (this.payMethod.equals("sms"))
          {
            String orderDesc = this.payParams.get("orderDesc");
            // The order price is in hundredths. For example, "150" becomes 1.5 and "100" becomes
            // "1.0", and this text replaces the "N.NN" placeholder in orderDesc.
            String price = Double.toString(Double.parseDouble(this.payParams.get("price")) / 100.0D);
            if ((orderDesc != null) && (orderDesc.contains("N.NN")))
            {
              this.titleView.setText(orderDesc.replace("N.NN", price));
              if (this.hintView != null)
                this.hintView.setText("信息费由合作伙伴代为收取，收费成功后运营商会发送短信到您的收件箱。客服热线: 000-12345678");
            }
            else
            {
              // Without the placeholder the title shows an error, and state 15 makes every confirm
              // click show the error_code=211 tip.
              this.titleView.setText("请传入付费道具描述参数！");
              this.payState = 15;
            }
          }
        }
        else
        {
          this.confirmPending = true;
          startPollTimer();
        }
        // The offline path registers one connectivity receiver and then asks the network manager
        // to open the network.
        if (!SimCardUtil.isNetworkConnected(this.context))
        {
          this.networkManager = NetworkStateManager.getInstance(this.context);
          if (null == this.networkReceiver)
          {
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            this.networkReceiver = new NetworkChangeReceiver(this);
            this.context.registerReceiver(this.networkReceiver, filter);
          }
          // If the open request succeeds, state 14 holds back remote pay on confirm clicks. A
          // single RetryTimerTask fires after 15 seconds, and a timer left from before is
          // cancelled first.
          if (this.networkManager.openNetwork(true))
          {
            ChannelState.markChannelReady();
            this.payState = 14;
            if (this.networkTimer != null)
              cancelNetworkTimer();
            this.networkTimer = new Timer();
            this.networkTimerTask = new RetryTimerTask(this);
            this.networkTimer.schedule(this.networkTimerTask, 15000L);
          }
          else
          {
            // If the network could not be opened, checkNetworkForPayment decides whether a cached
            // channel can still serve this price.
            checkNetworkForPayment();
          }
        }
        else
        {
          startSmsFlow();
        }
        result = 0;
      }
    }
    else
      result = -1;
    return result;
  }

  /**
   * State 11 makes repeated calls no-ops until something changes the state. The service is bound
   * only when not already connected, and the payment request thread starts straight away without
   * waiting for the binding to complete.
   */
  public synchronized void startRemotePay()
  {
    if (this.payState == 11)
      return;
    this.payState = 11;
    if ((this.context != null) && (this.remoteApkService == null))
    {
      Intent localIntent = new Intent();
      localIntent.setClassName(this.context.getPackageName(), "com.mellario.pay.services.SkyPayRemoteService");
      this.serviceConnection = new ServiceConnector(this);
      this.context.bindService(localIntent, this.serviceConnection, Context.BIND_AUTO_CREATE);
    }
    if (this.context != null)
      new Thread(new PayRequestRunnable(this)).start();
  }

  /**
   * A "price" in payParams that is no whole number reads as 0, which no channel covers. If no
   * cached channel table can cover this price and app, it shows the network-settings dialog and
   * sets state 1. A channel that is already resolved then overrides that: the state returns to 0
   * and a pending confirm is replayed.
   */
  final void checkNetworkForPayment()
  {
    ChannelTable channelTable = SmsChannelManager.getChannelTable(this.context);
    int price = ResourceHelper.parseIntSafe(this.payParams.get("price"));
    String appId = this.payParams.get("appId");
    if ((channelTable == null) || (!SmsChannelManager.isChannelAvailable(this.context, channelTable, price, appId)))
    {
      this.remoteCallback.showDialog("当前无网络连接，若您需要付费，请设置网络！", "设置网络", "取消", null, 3);
      this.payState = 1;
    }
    if (ChannelState.getChannelInfo() != null)
    {
      this.payState = 0;
      if (this.confirmPending)
      {
        this.confirmPending = false;
        dealConfirmBtnOnClick();
      }
    }
  }

  /**
   * Safe to call repeatedly; it does nothing when no timer is running.
   */
  final void cancelNetworkTimer()
  {
    if (this.networkTimer != null)
    {
      this.networkTimer.cancel();
      this.networkTimer = null;
      this.networkTimerTask = null;
    }
  }

  final void cancelPollTimer()
  {
    if (this.pollTimer != null)
    {
      this.pollTimer.cancel();
      this.pollTimer = null;
    }
  }

  /**
   * Without a remote service the cancel is recorded locally. Online with a resolved channel, it
   * builds sync data and starts the sync service. Online without a channel, it uploads the cancel
   * info. Offline with a channel, it stores the data for later. Offline without a channel, nothing
   * is stored. Every local path ends with the 503 tip.
   */
  public void dealCancelBtnOnClick()
  {
    if (this.remoteApkService == null)
    {
      if (SimCardUtil.isNetworkConnected(this.context))
      {
        if (ChannelState.getChannelInfo() != null)
        {
          prepareSmsData();
          Intent localIntent = new Intent();
          localIntent.setClassName(this.context.getPackageName(), "com.mellario.pay.sms.service.SynService");
          this.context.startService(localIntent);
        }
        else
        {
          DoInBackground.upLoadCanclePayInfo(this.context, this.orderInfo);
        }
      }
      else if (ChannelState.getChannelInfo() != null)
      {
        prepareSmsData();
        // For a closed channel the data is only cached. Otherwise it is saved with sync status 2,
        // where prepareSmsData had set 0.
        if (ChannelState.isClosed())
        {
          SmsChannelHelper.cacheSyncInfo(this.context, this.smsSyncInfo);
        }
        else
        {
          SmsChannelHelper.saveSyncInfo(this.context, this.smsSyncInfo);
          SmsChannelHelper.setSyncStatus(this.context, 2);
        }
      }
      this.remoteCallback.showTip("msg_code=101&error_code=503", true);
    }
    else
    {
      // With a bound remote service the whole cancel runs on a background thread.
      new Thread(new CancelClickRunnable(this)).start();
    }
  }

  /**
   * The checks run in a fixed order: state 15, then a started SMS flow, then no network, then
   * remote pay. Every path after the first sets confirmPending, so a later network recovery can
   * replay the click.
   */
  public void dealConfirmBtnOnClick()
  {
    if (this.payState == 15)
    {
      this.remoteCallback.showTip("msg_code=101&error_code=211", true);
      return;
    }
    this.confirmPending = true;
    if (this.smsStarted)
    {
      refreshPollHint();
    }
    else if (this.payState == 1)
    {
      // onResume later sees state 1 with confirmPending and resumes once the user comes back.
      NetworkStateManager.openNetworkSettings(this.context);
      refreshPollHint();
    }
    else
    {
      refreshPollHint();
      // In state 14 the click is only recorded; the network timer path handles it.
      if (this.payState != 14)
      {
        if (this.remoteApkService == null)
          new Thread(new StartRemotePayRunnable(this)).start();
        else
          new Thread(new ConfirmClickRunnable(this)).start();
      }
    }
  }

  /**
   * Builds the authentication prompt in code. The prompt, SMS address and body go only to the
   * confirm button's listener. The secondary button's text and listener depend on whether the
   * stored auth is valid. Both layout variants use this.activity, so pay() must have run.
   */
  public View getMain_sm_secutity_certificate_View(String prompt, String smsAddress, String smsBody)
  {
    LinearLayout localLinearLayout1 = new LinearLayout(this.activity);
    localLinearLayout1.setOrientation(LinearLayout.VERTICAL);
    localLinearLayout1.setGravity(Gravity.CENTER_VERTICAL);
    LinearLayout localLinearLayout2 = new LinearLayout(this.activity);
    localLinearLayout2.setOrientation(LinearLayout.VERTICAL);
    localLinearLayout2.setGravity(Gravity.CENTER_VERTICAL);
    localLinearLayout2.setBackgroundResource(Constants.getInt(this.activity, "R.drawable.sm_bg"));
    localLinearLayout1.addView(localLinearLayout2, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    RelativeLayout localRelativeLayout1 = new RelativeLayout(this.activity);
    localRelativeLayout1.setGravity(Gravity.CENTER_HORIZONTAL);
    localRelativeLayout1.setPadding(DataConverter.dipToPx(this.activity, 15.0F), DataConverter.dipToPx(this.activity, 10.0F), DataConverter.dipToPx(this.activity, 15.0F), DataConverter.dipToPx(this.activity, 5.0F));
    localLinearLayout2.addView(localRelativeLayout1, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    ImageView localImageView1 = new ImageView(this.activity);
    localImageView1.setImageResource(Constants.getInt(this.activity, "R.drawable.sm_main_menu_user_icon"));
    localImageView1.setScaleType(ImageView.ScaleType.CENTER);
    RelativeLayout.LayoutParams localLayoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    localLayoutParams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    localRelativeLayout1.addView(localImageView1, localLayoutParams1);
    TextView localTextView = new TextView(this.activity);
    if (this.largeLayout)
    {
      localTextView.setText("一次认证，安全支付，\n先行赔付");
      localTextView.setGravity(Gravity.LEFT);
      localTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
    }
    else
    {
      localTextView.setText("一次认证，安全支付，先行赔付");
      localTextView.setGravity(Gravity.CENTER);
      localTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0F);
    }
    localTextView.getPaint().setFakeBoldText(true);
    // Negative int literals here are opaque ARGB colours, with the alpha byte at 0xFF.
    localTextView.setTextColor(-2474744);
    RelativeLayout.LayoutParams localLayoutParams2;
    if (this.largeLayout)
    {
      // Both variants use the same 400 dp width; only the margins differ.
      localLayoutParams2 = new RelativeLayout.LayoutParams(DataConverter.dipToPx(this.activity, 400.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
      localLayoutParams2.leftMargin = DataConverter.dipToPx(this.activity, 50.0F);
    }
    else
    {
      localLayoutParams2 = new RelativeLayout.LayoutParams(DataConverter.dipToPx(this.activity, 400.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
      localLayoutParams2.topMargin = DataConverter.dipToPx(this.activity, 10.0F);
    }
    localLayoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    localRelativeLayout1.addView(localTextView, localLayoutParams2);
    LinearLayout localLinearLayout3 = new LinearLayout(this.activity);
    localLinearLayout3.setOrientation(LinearLayout.VERTICAL);
    localLinearLayout3.setPadding(0, 0, 0, DataConverter.dipToPx(this.activity, 10.0F));
    LinearLayout.LayoutParams localLayoutParams3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    localLayoutParams3.gravity = Gravity.CENTER_HORIZONTAL;
    localLinearLayout2.addView(localLinearLayout3, localLayoutParams3);
    ScrollView localScrollView = new ScrollView(this.activity);
    localLinearLayout3.addView(localScrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    LinearLayout localLinearLayout4 = new LinearLayout(this.activity);
    localLinearLayout4.setOrientation(LinearLayout.VERTICAL);
    localScrollView.addView(localLinearLayout4, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    TextView localTextView2 = new TextView(this.activity);
    localTextView2.setGravity(Gravity.CENTER_HORIZONTAL);
    localTextView2.setText("为了您的资金安全，请进行支付安全认证");
    localTextView2.setTextColor(-10785156);
    localTextView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.7F);
    LinearLayout.LayoutParams localLayoutParams4 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    if (this.largeLayout)
      localLayoutParams4.setMargins(DataConverter.dipToPx(this.activity, 1.0F), DataConverter.dipToPx(this.activity, 10.0F), DataConverter.dipToPx(this.activity, 1.0F), 0);
    else
      localLayoutParams4.setMargins(DataConverter.dipToPx(this.activity, 50.0F), DataConverter.dipToPx(this.activity, 2.0F), DataConverter.dipToPx(this.activity, 50.0F), 0);
    localLinearLayout4.addView(localTextView2, localLayoutParams4);
    RelativeLayout localRelativeLayout2 = new RelativeLayout(this.activity);
    RelativeLayout.LayoutParams localLayoutParams5 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    localRelativeLayout2.setGravity(Gravity.CENTER_HORIZONTAL);
    if (this.largeLayout)
      localRelativeLayout2.setPadding(DataConverter.dipToPx(this.activity, 15.0F), DataConverter.dipToPx(this.activity, 20.0F), DataConverter.dipToPx(this.activity, 15.0F), DataConverter.dipToPx(this.activity, 8.0F));
    else
      localRelativeLayout2.setPadding(DataConverter.dipToPx(this.activity, 85.0F), DataConverter.dipToPx(this.activity, 20.0F), DataConverter.dipToPx(this.activity, 85.0F), DataConverter.dipToPx(this.activity, 8.0F));
    localLinearLayout3.addView(localRelativeLayout2, localLayoutParams5);
    Button localButton1 = new Button(this.activity);
    localButton1.setBackgroundResource(Constants.getInt(this.activity, "R.drawable.sm_pay_comfirm_button"));
    localButton1.setText("立即认证");
    localButton1.setTextColor(-4104704);
    localButton1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0F);
    localButton1.setOnClickListener(new ConfirmButtonListener(this, prompt, smsAddress, smsBody));
    RelativeLayout.LayoutParams localLayoutParams7 = new RelativeLayout.LayoutParams(DataConverter.dipToPx(this.activity, 110.0F), DataConverter.dipToPx(this.activity, 40.0F));
    localLayoutParams7.bottomMargin = DataConverter.dipToPx(this.activity, 18.0F);
    localLayoutParams7.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    localLayoutParams7.addRule(RelativeLayout.ALIGN_BOTTOM);
    localRelativeLayout2.addView(localButton1, localLayoutParams7);
    Button localButton2 = new Button(this.activity);
    localButton2.setBackgroundResource(Constants.getInt(this.activity, "R.drawable.sm_pay_cancel_button"));
    // With valid auth the button offers to drop the payment and its listener gets no prompt;
    // otherwise it defers authentication and passes the prompt on.
    if (AuthState.isAuthValid())
    {
      localButton2.setText("不付啦");
      localButton2.setOnClickListener(new ConfirmButtonListener(this));
    }
    else
    {
      localButton2.setText("下次再说");
      localButton2.setOnClickListener(new ConfirmButtonListener(this, prompt));
    }
    localButton2.setTextColor(-12288089);
    RelativeLayout.LayoutParams localLayoutParams8 = new RelativeLayout.LayoutParams(DataConverter.dipToPx(this.activity, 88.0F), DataConverter.dipToPx(this.activity, 30.0F));
    localLayoutParams8.topMargin = DataConverter.dipToPx(this.activity, 10.0F);
    localLayoutParams8.addRule(RelativeLayout.ALIGN_BOTTOM);
    localLayoutParams8.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    localRelativeLayout2.addView(localButton2, localLayoutParams8);
    TextView localTextView5 = new TextView(this.activity);
    localTextView5.setGravity(Gravity.LEFT);
    // Numbers in the text become tappable.
    localTextView5.setAutoLinkMask(Linkify.ALL);
    localTextView5.setText("认证过程需发送一条短信，通信费0.1元，运营商收取。客服电话： 000-12345678");
    localTextView5.setTextColor(-3644672);
    localTextView5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.7F);
    LinearLayout.LayoutParams localLayoutParams9 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    if (this.largeLayout)
      localLayoutParams9.setMargins(DataConverter.dipToPx(this.activity, 5.0F), DataConverter.dipToPx(this.activity, 15.0F), DataConverter.dipToPx(this.activity, 1.0F), DataConverter.dipToPx(this.activity, 8.0F));
    else
      localLayoutParams9.setMargins(DataConverter.dipToPx(this.activity, 50.0F), DataConverter.dipToPx(this.activity, 15.0F), DataConverter.dipToPx(this.activity, 50.0F), DataConverter.dipToPx(this.activity, 8.0F));
    localLinearLayout3.addView(localTextView5, localLayoutParams9);
    return localLinearLayout1;
  }

  /**
   * Builds the payment frame in code and points titleView, confirmButton, cancelButton and
   * authButton at the new views, replacing those from pay(). Later updates then go to this frame.
   * It reads this.context and screenWidth, so it needs a started session.
   */
  public View getMain_sm_skyPay_FrameView()
  {
    LinearLayout localLinearLayout1 = new LinearLayout(this.activity);
    localLinearLayout1.setOrientation(LinearLayout.VERTICAL);
    localLinearLayout1.setGravity(Gravity.CENTER_VERTICAL);
    RelativeLayout localRelativeLayout1 = new RelativeLayout(this.activity);
    localRelativeLayout1.setBackgroundResource(Constants.getInt(this.activity, "R.drawable.sm_input_top"));
    localLinearLayout1.addView(localRelativeLayout1, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DataConverter.dipToPx(this.activity, 44.0F)));
    ImageView localImageView1 = new ImageView(this.activity);
    localImageView1.setImageResource(Constants.getInt(this.activity, "R.drawable.sm_logo_txt"));
    localImageView1.setScaleType(ImageView.ScaleType.CENTER);
    RelativeLayout.LayoutParams localLayoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    localLayoutParams1.setMargins(DataConverter.dipToPx(this.activity, 5.0F), 0, 0, 0);
    localLayoutParams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    localRelativeLayout1.addView(localImageView1, localLayoutParams1);
    // The auth icon and phone number start hidden; showAuthInfo swaps them in for the auth button.
    this.authIconView = new ImageView(this.activity);
    this.authIconView.setImageBitmap(ResourceHelper.loadBitmap(this.activity, "sm_phone.png"));
    this.authIconView.setScaleType(ImageView.ScaleType.CENTER);
    this.authIconView.setVisibility(View.GONE);
    RelativeLayout.LayoutParams localLayoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    localLayoutParams2.setMargins(0, DataConverter.dipToPx(this.activity, 5.0F), DataConverter.dipToPx(this.activity, 102.0F), 0);
    localLayoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    localRelativeLayout1.addView(this.authIconView, localLayoutParams2);
    this.phoneNumView = new TextView(this.activity);
    this.phoneNumView.setTextColor(-16224838);
    this.phoneNumView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.3F);
    this.phoneNumView.setVisibility(View.GONE);
    RelativeLayout.LayoutParams localLayoutParams3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    localLayoutParams3.setMargins(0, DataConverter.dipToPx(this.activity, 5.0F), DataConverter.dipToPx(this.activity, 5.0F), 0);
    localLayoutParams3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    localRelativeLayout1.addView(this.phoneNumView, localLayoutParams3);
    this.authButton = new Button(this.activity);
    this.authButton.setBackgroundResource(Constants.getInt(this.activity, "R.drawable.sm_pay_cancel_button"));
    this.authButton.setText("安全认证");
    this.authButton.setTextColor(-12085530);
    RelativeLayout.LayoutParams localLayoutParams4 = new RelativeLayout.LayoutParams(DataConverter.dipToPx(this.activity, 84.0F), DataConverter.dipToPx(this.activity, 30.0F));
    localLayoutParams4.topMargin = DataConverter.dipToPx(this.activity, 2.0F);
    localLayoutParams4.rightMargin = DataConverter.dipToPx(this.activity, 5.0F);
    localLayoutParams4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    localRelativeLayout1.addView(this.authButton, localLayoutParams4);
    LinearLayout localLinearLayout2 = new LinearLayout(this.activity);
    localLinearLayout2.setOrientation(LinearLayout.VERTICAL);
    localLinearLayout2.setBackgroundResource(Constants.getInt(this.activity, "R.drawable.sm_input_bg"));
    LinearLayout.LayoutParams localLayoutParams5 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    localLayoutParams5.gravity = Gravity.CENTER_HORIZONTAL;
    localLinearLayout1.addView(localLinearLayout2, localLayoutParams5);
    ScrollView localScrollView = new ScrollView(this.activity);
    localLinearLayout2.addView(localScrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    LinearLayout localLinearLayout3 = new LinearLayout(this.activity);
    localLinearLayout3.setOrientation(LinearLayout.VERTICAL);
    localScrollView.addView(localLinearLayout3, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    TextView localTextView1 = new TextView(this.activity);
    this.titleView = localTextView1;
    localTextView1.setAutoLinkMask(Linkify.ALL);
    localTextView1.setText("欢迎使用指易付");
    localTextView1.setPadding(DataConverter.dipToPx(this.activity, 8.0F), DataConverter.dipToPx(this.activity, 7.0F), DataConverter.dipToPx(this.activity, 8.0F), 0);
    localTextView1.setLineSpacing(DataConverter.dipToPx(this.activity, 3.0F), 1.0F);
    localTextView1.setTextColor(-10785156);
    localLinearLayout3.addView(localTextView1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    RelativeLayout localRelativeLayout2 = new RelativeLayout(this.activity);
    RelativeLayout.LayoutParams localLayoutParams6 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    localRelativeLayout2.setGravity(Gravity.CENTER_HORIZONTAL);
    DisplayMetrics localDisplayMetrics = this.activity.getResources().getDisplayMetrics();
    // In portrait the padding is screenWidth / 28, otherwise screenWidth / 12. For a width of 720
    // that is 25 or 60, passed to dipToPx as dip values.
    if (localDisplayMetrics.widthPixels < localDisplayMetrics.heightPixels)
      localRelativeLayout2.setPadding(DataConverter.dipToPx(this.activity, this.screenWidth / 28), DataConverter.dipToPx(this.activity, 18.0F), DataConverter.dipToPx(this.activity, this.screenWidth / 28), DataConverter.dipToPx(this.activity, 12.0F));
    else
      localRelativeLayout2.setPadding(DataConverter.dipToPx(this.activity, this.screenWidth / 12), DataConverter.dipToPx(this.activity, 18.0F), DataConverter.dipToPx(this.activity, this.screenWidth / 12), DataConverter.dipToPx(this.activity, 12.0F));
    localLinearLayout2.addView(localRelativeLayout2, localLayoutParams6);
    Button localButton1 = new Button(this.activity);
    this.confirmButton = localButton1;
    localButton1.setBackgroundResource(Constants.getInt(this.activity, "R.drawable.sm_pay_comfirm_button"));
    localButton1.setText("确   定");
    localButton1.setTextColor(-5282560);
    RelativeLayout.LayoutParams localLayoutParams7 = new RelativeLayout.LayoutParams(DataConverter.dipToPx(this.activity, 111.0F), DataConverter.dipToPx(this.activity, 40.0F));
    localLayoutParams7.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    localRelativeLayout2.addView(localButton1, localLayoutParams7);
    Button localButton2 = new Button(this.activity);
    this.cancelButton = localButton2;
    localButton2.setBackgroundResource(Constants.getInt(this.activity, "R.drawable.sm_pay_cancel_button"));
    localButton2.setText("取   消");
    localButton2.setTextColor(-12287575);
    RelativeLayout.LayoutParams localLayoutParams8 = new RelativeLayout.LayoutParams(DataConverter.dipToPx(this.activity, 111.0F), DataConverter.dipToPx(this.activity, 40.0F));
    localLayoutParams8.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    localRelativeLayout2.addView(localButton2, localLayoutParams8);
    // A saved account with a phone number switches the header to the icon and number straight
    // away.
    UserAuthInfo localUserAuthInfo = AccountSystemPrefs.getAccountInfo(this.context, true);
    if ((localUserAuthInfo != null) && (localUserAuthInfo.getUserUUID() != null) && (localUserAuthInfo.getUserUUID().getPhoneNum() != null))
      showAuthInfo(localUserAuthInfo);
    return localLinearLayout1;
  }

  /**
   * Needs a resolved channel with at least one SMS entry, since the first status entry is read by
   * index. Both callers are on the cancel path, so the record describes nothing charged and the
   * first SMS failed with code 503, the same code as the cancel tip.
   */
  void prepareSmsData()
  {
    this.channelInfo = ChannelState.getChannelInfo();
    this.paySmsList = new ArrayList<PaySmsInfo>(this.channelInfo.getPaySmsInfos());
    for (PaySmsInfo localPaySmsInfo1 : this.channelInfo.getPaySmsInfos())
    {
      // Each resend appears as its own entry, a copy with an id offset from the original. The
      // channel's own entries stay as they are.
      if (localPaySmsInfo1.getResendTimes() > 0)
        for (int j = 0; j < localPaySmsInfo1.getResendTimes(); j++)
        {
          // Example: an entry with smsId 10 and resendTimes 2 adds entries 11 and 12. Each carries
          // resendTimes 0, so the list counts single sends.
          PaySmsInfo localResend = DataConverter.fromJson(DataConverter.toJson(localPaySmsInfo1), PaySmsInfo.class);
          localResend.setResendTimes(0);
          localResend.setSmsId(localPaySmsInfo1.getSmsId() + j + 1);
          this.paySmsList.add(localResend);
        }
    }
    this.smsSyncInfo = new SmsSynDataInfo();
    this.smsStaList = new ArrayList<SmsStaInfo>();
    this.smsSyncInfo.setPayId(this.channelInfo.getPayId());
    for (int i = 0; i < this.paySmsList.size(); i++)
    {
      // One status entry per send, in list order, copying the price, fee code, SP code and pay
      // type.
      SmsStaInfo localSmsStaInfo = new SmsStaInfo();
      PaySmsInfo localPaySmsInfo = this.paySmsList.get(i);
      localSmsStaInfo.setSmsId(localPaySmsInfo.getSmsId());
      localSmsStaInfo.setPrice(localPaySmsInfo.getPrice());
      localSmsStaInfo.setRevertContent(localPaySmsInfo.getRetRevertContent());
      localSmsStaInfo.setFeeCode(localPaySmsInfo.getFeeCode());
      localSmsStaInfo.setSpCode(localPaySmsInfo.getSpCode());
      localSmsStaInfo.setPayType(localPaySmsInfo.getPayType());
      this.smsStaList.add(localSmsStaInfo);
    }
    this.smsSyncInfo.setServerTime(this.channelInfo.getServerTime());
    this.smsSyncInfo.setSmsStaInfos(this.smsStaList);
    this.smsSyncInfo.setSystemId(this.channelInfo.getSystemId());
    this.firstSmsSta = this.smsStaList.get(0);
    this.firstSmsSta.setSmsStatus(3);
    this.firstSmsSta.setSmsFailCode(503);
    this.smsSyncInfo.setRealPrice(0);
    this.smsSyncInfo.setIs182User(SpCancelInfoHelper.is182User(this.context));
    // Sync status 0 is written only when the save succeeds; on failure the earlier status stays.
    if (SmsChannelHelper.saveSyncInfo(this.context, this.smsSyncInfo))
      SmsChannelHelper.setSyncStatus(this.context, 0);
  }

  /**
   * Polling restarts only while the hint is shown.
   */
  private void refreshPollHint()
  {
    if ((this.hintView != null) && (this.hintView.getVisibility() != View.GONE))
      startPollTimer();
  }

  private void sendToCallback(Message message)
  {
    // The flag is set even when no handler is present, so teardown will not add its default
    // message.
    this.messageSent = true;
    if (this.callbackHandler != null)
      this.callbackHandler.sendMessage(message);
  }

  private void showAuthInfo(UserAuthInfo authInfo)
  {
    if (this.authButton != null)
    {
      this.authButton.setVisibility(View.GONE);
      this.authIconView.setVisibility(View.VISIBLE);
      this.phoneNumView.setVisibility(View.VISIBLE);
      this.phoneNumView.setText(authInfo.getUserUUID().getPhoneNum());
    }
  }

  /**
   * Any running timer is cancelled first, so at most one poll timer runs; the first tick runs at
   * once.
   */
  private void startPollTimer()
  {
    if (this.pollTimer != null)
      cancelPollTimer();
    this.pollTimer = new Timer();
    this.pollTask = new ProcessingTimerTask(this);
    this.pollTimer.schedule(this.pollTask, 0L, 1000L);
  }

  final void cancelCountdown()
  {
    if (this.countdownTimer != null)
    {
      this.countdownTimer.cancel();
      this.countdownTimer = null;
    }
  }

  final void resumeAfterNetwork()
  {
    // State returns to 0 first, so the replayed confirm takes the remote-pay branch rather than
    // the no-network one.
    this.payState = 0;
    if (this.confirmPending)
    {
      this.confirmPending = false;
      dealConfirmBtnOnClick();
      return;
    }
    startSmsFlow();
  }

  /**
   * The channel receiver is registered only once per session; teardown unregisters it. smsStarted
   * is set before the background work starts, so confirm clicks from here on only refresh polling.
   * Needs activity and payParams from pay().
   */
  private void startSmsFlow()
  {
    if (this.channelReceiver == null)
    {
      IntentFilter localIntentFilter = new IntentFilter();
      localIntentFilter.addAction("get_sms_channel_action_internal");
      this.channelReceiver = new ConfirmReceiver(this);
      this.context.registerReceiver(this.channelReceiver, localIntentFilter);
    }
    this.smsStarted = true;
    DoInBackground.runInBackground(this.activity, this.payParams);
    DoInBackground.syncInBackground(this.activity);
    SmsChannelManager.requestChannel(this.context);
  }

  /**
   * Sends this device's terminal info as JSON, with the saved user UUID when one is stored, and
   * returns the server's response from the call.
   */
  static ResponseInfo requestAuthInfo(SkyPayPluginServer server)
  {
    TerminalInfo terminalInfo = PhoneInfo.getInstance(server.context, server.payMethod);
    UserAuthInfo authInfo = AccountSystemPrefs.getAccountInfo(server.context, true);
    if (authInfo != null)
      terminalInfo.setUserUUID(authInfo.getUserUUID());
    return server.serverClient.queryAuthInfo(DataConverter.toJson(terminalInfo));
  }

  static void markWaiting(SkyPayPluginServer server)
  {
    // In state 12 a confirm click takes the remote-pay branch, unlike state 14.
    server.payState = 12;
  }

  static void sendUiMessage(SkyPayPluginServer server, Message message)
  {
    if (server.uiHandler != null)
    {
      // Overwrites any what value with 100. The message is dropped when no layout handler exists
      // yet.
      message.what = 100;
      server.uiHandler.sendMessage(message);
    }
  }

  static void onAuthInfoReceived(SkyPayPluginServer server, QueryAuthInfoResponse response)
  {
    // A null context means the session was torn down, so a late response is ignored.
    if (server.context != null)
    {
      UserAuthInfo authInfo = response.getUserAuthInfo();
      AccountSystemPrefs.saveAccountInfo(server.context, authInfo);
      // With valid auth, the saved title is shown again in a dialog with confirm and cancel texts
      // from string resources.
      if (AuthState.isAuthValid())
        server.remoteCallback.showDialog(server.title, Constants.getString(server.context, "R.string.STRING_HINT_CONFIRM"), Constants.getString(server.context, "R.string.STRING_HINT_CANCEL"), null, 3);
      // The header update is posted to the UI thread because this may run on a worker thread.
      server.activity.runOnUiThread(new AuthSuccessRunnable(server, authInfo));
    }
  }

  static void applyAuthInfo(SkyPayPluginServer server, UserAuthInfo authInfo)
  {
    server.showAuthInfo(authInfo);
  }

  static void dispatchToCallback(SkyPayPluginServer server, Message message)
  {
    // Goes through sendToCallback so the message counts as this session's result.
    server.sendToCallback(message);
  }

  static void clearSmsStarted(SkyPayPluginServer server)
  {
    server.smsStarted = false;
  }

  static void clearConfirmPending(SkyPayPluginServer server)
  {
    server.confirmPending = false;
  }

  static void startAuthQuery(SkyPayPluginServer server)
  {
    // Each call starts a new query thread; nothing here prevents two queries from overlapping.
    new Thread(new QueryAuthRunnable(server)).start();
  }

  static void clearAuthButton(SkyPayPluginServer server)
  {
    // With the reference cleared, showAuthInfo no longer changes the header.
    server.authButton = null;
  }
}
