/*
 * Shows nearby Wi-Fi networks in a list and connects to the one the user taps. It tries an open
 * connection first, then a password saved locally, then a password fetched from the server, and
 * finally a dialog where the user types one. init builds the list and starts a one-second timer
 * whose background ticks watch the pending connection held in selectSsid and the Wi-Fi on/off
 * state. Those ticks post message codes 1, 2 and 3 to the handler, which refreshes the list,
 * shares a typed password, or gives up on the attempt on the main thread. Three AsyncTasks talk to
 * the server: one syncs passwords for every listed BSSID into the local store, one fetches a
 * single password, and one uploads a shared password and mirrors it locally.
 */
package com.quavora.wifiwheretogo.fragment;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quavora.wifiwheretogo.MainActivity;
import com.quavora.wifiwheretogo.R;
import com.quavora.wifiwheretogo.po.Wifiinfo;
import com.quavora.wifiwheretogo.po.Wifipassword;
import com.quavora.wifiwheretogo.service.InteractiveService;
import com.quavora.wifiwheretogo.service.WifipasswordService;
import com.quavora.wifiwheretogo.util.EncryptTypeComparator;
import com.quavora.wifiwheretogo.util.JsonUtils;
import com.quavora.wifiwheretogo.util.StepComparator;
import com.quavora.wifiwheretogo.util.WifiManageClass;
import com.quavora.wifiwheretogo.view.XEditText;
import com.quavora.wifiwheretogo.vo.CustomScanResult;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.codehaus.jackson.type.TypeReference;
import org.json.JSONObject;

public class WifiFragment extends Fragment {
    /**
     * Rows shown by the list, built by assembleScanResultList. The item click handler indexes it
     * by list position, so it must stay the same list the adapter holds; updateWifi replaces both
     * together. It stays null if the first scan finds nothing.
     */
    List<CustomScanResult> customScanResultList;
    /**
     * Saved network configurations. isCanLink and the adapter compare their SSID field against the
     * quoted form of a scanned SSID to tell whether a network is already configured.
     */
    private List<WifiConfiguration> wifiConfigList;
    private EncryptTypeComparator encryptTypeComparator;
    private WifiManageClass wifiManageClass;
    WifiManager wifiManager;
    private List<ScanResult> scanResultList;

    /**
     * These location and description fields are copied into each Wifiinfo built for sharing a
     * password.
     */
    private double latitude,lontitude;//纬度
    private String citycode, city, district,time ,street,addr,describe;//cityCode城市编码,city,district区

    private ImageView iv_shuaxin;
    private View view;
    private ListView lv;
    private ProgressBar progressBar1;
    /**
     * SSID of the current connection with quotes stripped, or "" when Wi-Fi is not available. The
     * adapter marks the row with this SSID as connected.
     */
    private String ssid;
    /**
     * Non-empty only while a connection attempt is pending. The timer polls it. It is cleared on
     * success, on failure, on timeout and when the password dialog is cancelled.
     */
    String selectSsid="";// 当前正在连接的SSID

    Dialog mDialog;
    PopupWindow mPopupWindow;
    public  List<Wifipassword> mWifipasswordlist;
    /**
     * Set only after a typed password works and sharing is wanted. shareWifi uploads it, and
     * ShareWifiInfo reads it again when the upload returns.
     */
    protected Wifiinfo mWifi;


    private Long conEndTime; //连接结束时间
    /**
     * Each place that sets selectSsid to a non-empty value sets this first. The timer unboxes it
     * for the 20000 ms timeout test, so it must not be null while an attempt is pending.
     */
    private Long conStartTime;//连接开始时间

    XEditText et_pass;
    private Timer timer;
    /**
     * Shared by both password dialogs because et_pass is a single field;
     * DrawableRightClickListener flips it on each tap of the eye icon.
     */
    public boolean mIsShow = false;// 密码可见的标识

    /**
     * The timer compares these two on each tick to detect Wi-Fi being switched on or off, then
     * copies new into old so that each switch is handled once.
     */
    public boolean oldWifiState = true;// 旧的wifi状态的存储
    public boolean newWifiState = true;// 新的wifi状态的存储

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Created before inflating so init can use it; init still guards against null because
        // updateWifi and init may also run on their own.
        wifiManageClass = new WifiManageClass(getActivity());
        view = inflater.inflate(R.layout.fragment_wifi, container,false);
        init();
        return view;
    }

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the fragment, the main thread. Timer ticks post here so that list and toast work
     * runs on that thread. Code 1 refreshes the list and probes, code 2 shares a typed password,
     * and code 3 abandons a timed-out attempt.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // A tick that was under way when the timer was cancelled may still post here.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                	updateWifi();
                	MainActivity.mainactivity.wifiProbe();
                    break;
                case 2:
                    // Code 2 arrives about 5 s after a successful connection. The flag is reset so
                    // the same password is uploaded once.
                    if (isCheckedShare) {    // 分享密码.
                        shareWifi();
                        isCheckedShare = false;
                    }
                    break;
                case 3:
                    // Code 3 is posted on each tick after 20000 ms while selectSsid is still set.
                    // Clearing selectSsid here stops further timeouts for this attempt.
                    wifiManageClass.removeNetwork(selectSsid);
                    selectSsid = "";
                    Toast.makeText(getActivity(), R.string.connection_failed_prompt, Toast.LENGTH_SHORT)
                            .show();
                    updateWifi();
                    break;
            }
        };
    };

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("WifiFragment");
    };

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("WifiFragment");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The timer is started by init from onCreateView. Without this cancel, its ticks would
        // keep posting after the view is gone. Cancelling stops future ticks only.
        timer.cancel();
    }

    private void init(){
        if (wifiManageClass==null) {
            wifiManageClass = new WifiManageClass(getActivity());
        }
        wifiManager = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
        // Both flags start equal, so the first timer tick does not treat the starting state as a
        // switch.
        oldWifiState = newWifiState = wifiManager.isWifiEnabled();
        encryptTypeComparator = new EncryptTypeComparator();

        wifiManageClass.getConnectionInfo();// 获得当前连接的WiFi
        ssid = wifiManageClass.getSSID();
        // Quotes are stripped so that ssid compares equal to the unquoted ScanResult.SSID values
        // the adapter matches against.
        if (ssid!=null&&ssid.contains("\"")) {
            ssid = ssid.replace("\"", "");
        }
        scanResultList=wifiManageClass.startScan();// 扫描WifiList;
        wifiConfigList = wifiManageClass.getWifiConfigList();// 获得周围的wifi的配置,判断是否能连接

        // When the first scan is empty, customScanResultList stays null and the adapter reports
        // zero rows, so the click handler cannot index into it.
        if (scanResultList != null && scanResultList.size() > 0) {
            StepComparator comparator = new StepComparator(ssid);
            // This ordering decides which entry removeDuplicate keeps for a repeated SSID, since
            // it keeps the first one; the list is then sorted again by encryptTypeComparator.
            Collections.sort(scanResultList, comparator);
            customScanResultList = assembleScanResultList(scanResultList);
        }

        iv_shuaxin = (ImageView) view.findViewById(R.id.iv_shuaxin);
        iv_shuaxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The refresh tap rescans locally, shows the shared progress dialog and asks the
                // server for passwords for every listed BSSID. GetWifiPassword later dismisses the
                // dialog and rescans again.
                ObjectAnimator.ofFloat(iv_shuaxin, "rotation", 0, 360).setDuration(1000).start();//旋转动画
                updateWifi();
                MainActivity.mainactivity.mCustomProgressDialog.show();
                String bssids = "";
                if (customScanResultList != null) {
                    for (int i = 0; i < customScanResultList .size(); i++) {
                        bssids += customScanResultList.get(i).BSSID+"@";
                    }
                    // The BSSIDs are joined with "@", and the trailing separator is cut off. For
                    // example, three entries a, b and c give "a@b@c". With no rows the empty
                    // string is still sent.
                    if (bssids.length() > 0) {
                        bssids = bssids.substring(0,bssids.lastIndexOf("@"));
                    }
                }
                new GetWifiPassword().execute(bssids);
            }
        });

        lv = (ListView) view.findViewById(R.id.lv);

        lv.setDivider(null);
        WifiAdapter adapter = new WifiAdapter(customScanResultList);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same list instance the adapter was given, so the row
                // tapped and the row read here agree.
                String ssid = customScanResultList.get(position).SSID;
                String encrypttype = customScanResultList.get(position).encrypttype;
                CustomScanResult mCustomScanResult=customScanResultList.get(position);
                // The pending SSID and its start time are set before any connect call, so the
                // timer can detect success or time out at 20000 ms.
                selectSsid = ssid;
                conStartTime = System.currentTimeMillis();// 当前的时间
                boolean isstate;
                // Type "B" means the capabilities mention neither WPA nor WEP. The code builds an
                // open configuration with no key and KeyMgmt NONE. isstate is true whatever
                // enableNetwork returns, so an open network never falls through to the password
                // lookup. A false return only clears the pending SSID and shows a toast.
                if (encrypttype.equals("B")) {
                    isstate=true;
                    System.out.println("==connectPass======connectPass======ssid======"+ssid);
                    WifiConfiguration config = new WifiConfiguration();// WiFi的设置项
                    config.SSID ="\"" + ssid + "\"";// 指定SSID
                    config.preSharedKey=null;//密码
                    config.hiddenSSID=true;
                    config.status = WifiConfiguration.Status.ENABLED;
                    config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                    config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                    config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                    config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                    config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                    config.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
                    int netId = wifiManager.addNetwork(config);// 将配置好的设置添加到WiFi列表中
                    boolean isstatepass = wifiManager.enableNetwork(netId, true);// 将其设置为可链接的
                    if (!isstatepass) {
                        selectSsid = "";
                        Toast.makeText(
                                getActivity(),
                                getResources().getString(
                                        R.string.connection_failed_prompt),
                                Toast.LENGTH_SHORT).show();
                    }
                }else{
                    // Types "A" and "C" first try a connection with an empty password. Only a
                    // false result leads to the password lookup below.
                    isstate=  wifiManageClass.connect(ssid,"");
                }
                if (isstate) {
                    updateWifi();
                } else {
                    // 先用本地存储的密码连接,本地没有再从服务器中取
                    WifipasswordService wps = new WifipasswordService(getActivity());
                    // Only the first stored row for this SSID is tried, and always as WPA. If it
                    // fails, the user is asked for a password. With no stored row, the server is
                    // asked instead, and the progress dialog stays up until GetSingleWifiPassword
                    // finishes. selectSsid stays set while the dialog is open, so the row shows as
                    // on_connection.
                    List<Wifipassword> wifipasswordList = wps.queryDataBySsid(ssid);
                    if (wifipasswordList != null && wifipasswordList.size() > 0) {
                        Wifipassword wifipassword = wifipasswordList.get(0);
                        boolean isstatepass=wifiManageClass.connectPass(
                                ssid, wifipassword.getWifiPassword(),
                                WifiManageClass.WifiCipherType.WIFICIPHER_WPA);
                        if (isstatepass) {
                            updateWifi();
                        } else {
                            mDialog=mdialog(ssid, mCustomScanResult);
                            mDialog.show();
                        }
                    } else {
                        MainActivity.mainactivity.mCustomProgressDialog.show();
                        new GetSingleWifiPassword().execute(mCustomScanResult);
                    }
                }
            }
        });


        // The timer runs on its own single background thread, first after 1000 ms and then every
        // 1000 ms. The Thread.sleep calls below block that thread, and later fixed-rate ticks then
        // run back to back to catch up. All UI work goes through the handler.
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                //Wifi连接处于连接中状态
                if (!selectSsid.equals(""))
                {
                    // Success means Wi-Fi is available and the current connection's SSID equals
                    // the quoted pending SSID. For example, pending Home is compared with
                    // "\"Home\"".
                    boolean isWifi = wifiManageClass.isWifiAvailable(getActivity())
                            && ("\"" + selectSsid + "\"").equals(wifiManager.getConnectionInfo().getSSID());
                    if (isWifi) {
                        // The pending SSID is cleared before code 1 is posted, so the refreshed
                        // list shows this row as already_connected rather than on_connection. Code
                        // 2 follows 5 s later to share a password.
                        selectSsid = "";
                        handler.sendEmptyMessage(1);
                        try {
                            Thread.sleep(5000);
                            handler.sendEmptyMessage(2);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        //TimeOut
                        if(System.currentTimeMillis() - conStartTime > 20000)
                        {
                            handler.sendEmptyMessage(3);
                        }
                    }
                }

                //WifiState Changed
                newWifiState = wifiManager.isWifiEnabled();
                if (oldWifiState != newWifiState)
                {
                    // After Wi-Fi is switched on, the list refreshes after a 3500 ms wait. After
                    // it is switched off, code 1 is posted after 1500 ms and then once more
                    // straight away.
                    if(newWifiState)
                    {

                        try {
                            Thread.sleep(3500);
                            handler.sendEmptyMessage(1);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }
                    else
                    {
                        try {
                            Thread.sleep(1500);
                            handler.sendEmptyMessage(1);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        handler.sendEmptyMessage(1);
                    }
                    oldWifiState = newWifiState;
                }
            }
        }, 1000, 1000);

        progressBar1 = (ProgressBar) view.findViewById(R.id.progressBar1);
    }


    /**
     * Rebuilds the whole list and uses lv, so init must already have run. It is called from the
     * main thread by the handler, clicks, dialogs and task callbacks. When Wi-Fi is unavailable,
     * ssid becomes "", and no row can match it because assembleScanResultList drops empty SSIDs.
     */
    public void updateWifi(){
        if (wifiManageClass==null) {
            wifiManageClass = new WifiManageClass(getActivity());
        }
        boolean isWifi = wifiManageClass.isWifiAvailable(getActivity());
        if (isWifi) {
            wifiManageClass.getConnectionInfo();
            ssid = wifiManageClass.getSSID();
        }else{
            ssid="";

        }
        if (ssid!=null&&ssid.contains("\"")) {
            ssid = ssid.replace("\"", "");
        }
        scanResultList=wifiManageClass.startScan();// 扫描WifiList;
        wifiConfigList = wifiManageClass.getWifiConfigList();// 获得周围的wifi的配置,判断是否能连接
        // Unlike init, a non-null empty scan is still assembled, which gives an empty list rather
        // than null.
        if (scanResultList!=null) {
            StepComparator comparator = new StepComparator(ssid);
            Collections.sort(scanResultList, comparator);
            customScanResultList = assembleScanResultList(scanResultList);//经过名字的二次排序
        }else{
            customScanResultList=null;
        }
        // Each call builds a fresh adapter, and with it a new WifipasswordService, instead of
        // notifying the old one.
        WifiAdapter adapter = new WifiAdapter(customScanResultList);
        lv.setAdapter(adapter);
    };
    /**
     * 分享Wifi
     */
    public void shareWifi() {
        // Nothing is uploaded unless a dialog has filled mWifi after a working password.
        if (mWifi!=null) {
            new ShareWifiInfo().execute(mWifi);// 向服务器发送密码
        }
    };
    /**
     * mdialog sets this to true when it opens, and the checkbox listener only updates it when the
     * box changes. It therefore stays true unless the box is toggled. Handler code 2 reads it and
     * resets it.
     */
    public boolean isCheckedShare=false;
    @SuppressLint("NewApi")
    public Dialog mdialog(final String ssid,final CustomScanResult mScanResult) {
        isCheckedShare=true;
        // mWifi is cleared so that a password from an earlier dialog is not uploaded for this
        // network.
        mWifi=null;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_wifi, null, false);
        TextView tv_wifi_name = (TextView) view
                .findViewById(R.id.tv_wifi_name);
        et_pass = (XEditText) view.findViewById(R.id.et_pass);
        // 添加自定义图片右侧的监听器
        et_pass.setDrawableRightListener(new DrawableRightClickListener());
        CheckBox cb_share = (CheckBox) view.findViewById(R.id.cb_share);
        cb_share.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    isCheckedShare = true;
                } else {
                    isCheckedShare = false;
                }
            }
        });
        tv_wifi_name.setText(ssid);
        // 设置自定义的界面到builder中
        builder.setView(view);
        builder.setPositiveButton(getResources().getString(R.string.connection), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                boolean isconnect;
                String etPass = et_pass.getText().toString();
                if (!TextUtils.isEmpty(etPass)) {
                    // The pending state is set before updateWifi, so the refreshed list shows this
                    // row as on_connection while connectPass runs. On failure it is cleared again
                    // and a password_error toast is shown.
                    selectSsid = ssid;
                    conStartTime = System.currentTimeMillis();// 当前的时间
                    updateWifi();
                    isconnect = wifiManageClass.connectPass(
                            ssid, etPass, WifiManageClass.WifiCipherType.WIFICIPHER_WPA);
                    if (!isconnect) {
                        selectSsid = "";
                        Toast.makeText(
                                getActivity(),
                                getResources().getString(
                                        R.string.password_error),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // The Wifiinfo is only built here, on a successful connect with sharing
                        // checked. The timer's later code 2 uploads it once the connection is
                        // seen.
                        if (isCheckedShare) {// 当选中分享,并在密码正确情况下
                            mWifi = new Wifiinfo(ssid,
                                    etPass, mScanResult.BSSID, mScanResult.capabilities,
                                    latitude, lontitude, citycode,
                                    city, district, street,addr, describe, time);// 分享密码
                        }
                    }

                }
            }
        });

        builder.setNegativeButton(getResources().getString(R.string.cancel_zh),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Clearing the pending SSID on cancel stops the timer from watching this
                        // attempt, so no timeout toast fires.
                        selectSsid = "";
                    }
                });

        Dialog dialog = builder.create();
        return dialog;
    }

    /**
     * 分享WiFi密码的Dialog
     */
    @SuppressLint("NewApi")
    public Dialog mPasswordShareDialog(final String ssid,final CustomScanResult mScanResult) {
        // This dialog checks the password with testingPass instead of connecting, and on success
        // uploads it straight away through shareWifi. On failure, a fresh copy of the same dialog
        // is opened with the same arguments. This repeats until a password passes or the user
        // cancels.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_password_share, null, false);
        TextView tv_wifi_name = (TextView) view
                .findViewById(R.id.tv_wifi_name);
        // et_pass is repointed at this dialog's field, so the eye listener acts on the newest
        // dialog.
        et_pass = (XEditText) view.findViewById(R.id.et_pass);
        // 添加自定义图片右侧的监听器
        et_pass.setDrawableRightListener(new DrawableRightClickListener());
        tv_wifi_name.setText(ssid);
        // 设置自定义的界面到builder中
        builder.setView(view);
        builder.setPositiveButton(getResources().getString(R.string.btn_share),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String etPass = et_pass.getText().toString();
                        if (!TextUtils.isEmpty(etPass)) {
                            dialog.dismiss();
                            boolean isconnect = wifiManageClass
                                    .testingPass(ssid, etPass,
                                            WifiManageClass.WifiCipherType.WIFICIPHER_WPA);
                            if (isconnect) {
                                mWifi = new Wifiinfo(ssid, etPass, mScanResult.BSSID,mScanResult.capabilities, 
                                        latitude, lontitude, citycode,
                                        city, district,street, addr,describe, time);// 分享密码
                                shareWifi();
                            } else {
                                //显示密码输入窗口,这样做是递归调用
                                mDialog=mPasswordShareDialog(ssid,mScanResult);
                                mDialog.show();
                            }
                        }
                    }
                });
        builder.setNegativeButton(getResources().getString(R.string.cancel_zh),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        Dialog dialog = builder.create();
        return dialog;
    }

    /**
     * 获取PopupWindow
     */
    public PopupWindow mPopupWindow() {
        // The window is sized from the activity's screen size. For example, a 1080 by 1920 screen
        // gives a 972 by 576 window. Its outside touches are enabled.
        PopupWindow popupWindow = new PopupWindow(
                 getActivity());
        View view = LayoutInflater.from(getActivity())
                .inflate(R.layout.dialog_wifi, null, false);
        popupWindow.setContentView(view);
        popupWindow.setWidth(MainActivity.mainactivity.mScreenWidth * 9 / 10);
        popupWindow.setHeight(MainActivity.mainactivity.mScreenHeight * 3 / 10);
        popupWindow.setBackgroundDrawable(null);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        return popupWindow;
    };
    // 封装ScanResult
    public List<CustomScanResult> assembleScanResultList(
            List<ScanResult> scanResultList) {
        // Entries with an empty SSID are dropped, and each kept one is given a type by
        // getCipherType. Duplicates are then removed, keeping the first occurrence, and the rest
        // are sorted by encryptTypeComparator. It returns null only for null input.
        List<CustomScanResult> customScanResultList = new ArrayList<CustomScanResult>();
        if (scanResultList != null) {
            for (ScanResult sr : scanResultList) {
                if (!sr.SSID.equals("")) {
                    CustomScanResult csr = new CustomScanResult();
                    csr.SSID = sr.SSID;
                    csr.BSSID = sr.BSSID;
                    csr.capabilities = sr.capabilities;
                    csr.level = sr.level;
                    csr.encrypttype = getCipherType(sr.SSID, sr.capabilities);
                    customScanResultList.add(csr);
                }

            }
            // 将集合中重复的SSID去掉
            removeDuplicate(customScanResultList);
            Collections.sort(customScanResultList, encryptTypeComparator);// 按第一个字母进行排序
            return customScanResultList;
        }
        return null;
    }
    /**
     * 去除扫描结果中的重复的SSID
     */
    public void removeDuplicate(List<CustomScanResult> list) {
        // For each i, j walks down from the end and removes any later entry with the same SSID.
        // Walking downward means a removal never shifts an index still to be visited. For example,
        // [X, Y, X, X] loses indexes 3 and 2 for i = 0, which leaves [X, Y].
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = list.size() - 1; j > i; j--) {
                if (list.get(j).SSID.equals(list.get(i).SSID)) {
                    list.remove(j);
                }
            }
        }

    }
    /**
     * 根据加密方式得到WiFi的类型:
     * 已在配置列表中的加密WiFi(A);开放WiFi(B);其他(C)
     */
    public String getCipherType(String ssid, String capabilities) {
        // The type is decided as follows. Empty capabilities give "C". WPA or WEP in either case
        // gives "A" if a saved configuration exists and "C" otherwise. Anything else gives "B".
        // For example, "[WPA2-PSK-CCMP][ESS]" with no saved configuration gives "C", and "[ESS]"
        // gives "B". wifiConfigList must be loaded before this runs, which init and updateWifi
        // both do.
        return TextUtils.isEmpty(capabilities) ? "C": (capabilities.contains("WPA") || capabilities.contains("wpa") ? (isCanLink(ssid) ? "A" : "C"): (capabilities.contains("WEP") || capabilities.contains("wep"))? (isCanLink(ssid) ? "A" : "C") : "B");
    }
    /**
     * 当前的wifi是否可以连接
     *
     * @param ssid
     * @return true在配置列表里面
     */
    public boolean isCanLink(String ssid) {
        boolean canLink = false;
        // Saved configurations hold the SSID in quotes, so Cafe is compared as "\"Cafe\"". The
        // scan stops at the first match, and a null config list means the network cannot be
        // linked.
        String SSID = "\"" + ssid + "\"";
        if (wifiConfigList != null) {
            for (int i = 0; i < wifiConfigList.size(); i++) {
                if (SSID.equals(wifiConfigList.get(i).SSID)) {
                    canLink = true;
                    break;
                }
            }
        }
        return canLink;
    }

    /**
     * 进度条Dialog
     */
    public Dialog mProgressBardialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_progressbar, null, false);
        builder.setView(view);

        Dialog dialog = builder.create();
        // The dialog is shown here and returned so that the caller can dismiss it later.
        dialog.show();
        return dialog;
    };
    // --------------------------------内部类--------------------------------------------------------
    /**
     * 小眼睛的监听
     *
     */
    private class DrawableRightClickListener implements
            XEditText.DrawableRightListener {

        @Override
        public void onDrawableRightClick(View view) {
            // The input type switches between visible and hidden password, and the eye icon
            // changes with it. mIsShow is flipped afterwards to record the new state.
            if (!mIsShow) {
                et_pass.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.password_visible, 0);
                et_pass.setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                et_pass.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.password_invisible, 0);
                et_pass.setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            mIsShow = !mIsShow;
        }

    }
    /**
     * 通过WifiList的BSSID获得密码
     */
    class GetWifiPassword extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            // The single argument is the "@"-joined BSSID string built by the refresh click.
            return InteractiveService.getWifipassword(params[0]);
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result!=null) {
                try {
                    // The reply is parsed into a list. Each entry is then merged into the local
                    // store by BSSID: a new BSSID is inserted, and an existing row has its SSID,
                    // BSSID, capabilities and password overwritten. If parsing throws IOException,
                    // nothing is stored.
                    mWifipasswordlist =JsonUtils.toJavaBeanList(result, new TypeReference<List<Wifipassword>>(){});
                    WifipasswordService wps = new WifipasswordService(getActivity());
                    if (mWifipasswordlist!=null&&mWifipasswordlist.size() > 0) {
                        for (int i = 0; i < mWifipasswordlist.size(); i++) {
                            Wifipassword wp=wps.queryDataByBssid(mWifipasswordlist.get(i).getBssid()); //从服务器中得到的密码,和本地的密码库相匹配(根据BSSID),已经存在的密码替换,不存在的插入库中
                            if (wp==null) {
                                wps.insert(mWifipasswordlist.get(i)); //插入数据库中
                            }else{
                                wp.setSsid(mWifipasswordlist.get(i).getSsid());
                                wp.setBssid(mWifipasswordlist.get(i).getBssid());
                                wp.setCapabilities(mWifipasswordlist.get(i).getCapabilities());
                                wp.setWifiPassword(mWifipasswordlist.get(i).getWifiPassword());
                                wps.updateData(wp);          //更新数据库中的内容
                            }
                        };
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The progress dialog is dismissed and the list refreshed on every path, including a
            // null reply, so the key icons reflect what was stored.
            MainActivity.mainactivity.mCustomProgressDialog.dismiss();
            updateWifi();
        };
    }
    /**
     * 获得单个WiFi的密码
     */
    class GetSingleWifiPassword extends AsyncTask<CustomScanResult, Void, String> {
        private String ssid;
        CustomScanResult mCustomScanResult;
        @Override
        protected String doInBackground(CustomScanResult... params) {
            // The SSID and scan entry are saved into fields here so that onPostExecute can open
            // the password dialog for the same network.
            ssid=params[0].SSID;
            mCustomScanResult=params[0];
            return InteractiveService .getSingleWifiPassword(params[0].BSSID);
        }
        @Override
        protected void onPostExecute(String result) {
            // The progress dialog is dismissed first on every path. Each failure after that ends
            // in the password dialog: no reply, an empty password, a parse error, or a failed
            // connect.
            MainActivity.mainactivity.mCustomProgressDialog.dismiss();
            if (result!=null) {
                try {
                    // A reply with no "password" key throws; the catch below then asks the user.
                    String password=new JSONObject(result).getString("password");
                    if (password.equals("")) {
                        mDialog=mdialog(ssid, mCustomScanResult);
                        mDialog.show();
                    }else {
                        boolean isstatepass = wifiManageClass
                                .connectPass(ssid, password,
                                        WifiManageClass.WifiCipherType.WIFICIPHER_WPA);
                        if (isstatepass) {
                            updateWifi();
                        } else {
                            mDialog=mdialog(ssid, mCustomScanResult);
                            mDialog.show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mDialog=mdialog(ssid, mCustomScanResult);
                    mDialog.show();
                }
            } else{
                mDialog=mdialog(ssid, mCustomScanResult);
                mDialog.show();
            }
        };
    }
    /**分享WiFi信息到服务器*/
    class ShareWifiInfo extends AsyncTask<Wifiinfo, Void, String> {
        @Override
        protected String doInBackground(Wifiinfo... params) {
            // Any non-null reply is treated as a successful upload.
            return InteractiveService.shareWifi(params[0]);
        }
        @Override
        protected void onPostExecute(String result) {
            if (result!=null) {
                // mWifi is read when the upload returns rather than from params[0]. If mdialog has
                // cleared it meanwhile, nothing is stored. The first local row with the same SSID
                // is overwritten, or a new row is inserted.
                if (mWifi!=null) {
                    WifipasswordService wps = new WifipasswordService(getActivity());
                    List<Wifipassword> wifipasswordList = wps.queryDataBySsid(mWifi.getSsid());// 周围的wifi和用户输入的wifi相同
                    if (wifipasswordList != null && wifipasswordList.size() > 0) {
                        Wifipassword wpassword = wifipasswordList.get(0);
                        wpassword.setSsid(mWifi.getSsid());
                        wpassword.setBssid(mWifi.getBssid());
                        wpassword.setWifiPassword(mWifi.getWifiPassword());
                        wpassword.setCapabilities(mWifi.getCapabilities());
                        wps.updateData(wpassword);
                    } else {
                        Wifipassword wpassword = new Wifipassword();
                        wpassword.setSsid(mWifi.getSsid());
                        wpassword.setBssid(mWifi.getBssid());
                        wpassword.setWifiPassword(mWifi.getWifiPassword());
                        wpassword.setCapabilities(mWifi.getCapabilities());
                        wps.insert(wpassword);
                    }
                }
            }
        }
    }


    // WifiAdapter 是为WifiList服务的类
    class WifiAdapter extends BaseAdapter {
        List<CustomScanResult> scanResultList;
        WifipasswordService wps;

        public WifiAdapter(List<CustomScanResult> scanResultList) {
            this.scanResultList = scanResultList;
            wps = new WifipasswordService(getActivity());
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the list shows no rows instead of failing.
            return scanResultList == null ? 0 : scanResultList.size();
        }

        @Override
        public Object getItem(int position) {
            return scanResultList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            View view;
            ViewHolder viewHolder;
            // A new view is inflated only when no recycled view is offered. Its child views are
            // cached in a ViewHolder tag so later binds skip the lookups.
            if (convertView == null) {
                view = LayoutInflater.from(getActivity()).inflate(
                        R.layout.item_main, null, false);
                viewHolder = new ViewHolder();
                viewHolder.iv_level = (ImageView) view
                        .findViewById(R.id.iv_level);
                viewHolder.tv_level = (TextView) view
                        .findViewById(R.id.tv_level);
                viewHolder.name = (TextView) view.findViewById(R.id.name);
                viewHolder.ll_name = (LinearLayout) view
                        .findViewById(R.id.ll_name);
                viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                viewHolder.tv_state = (TextView) view
                        .findViewById(R.id.tv_state);
                viewHolder.iv_state = (ImageView) view
                        .findViewById(R.id.iv_state);
                viewHolder.bt_state = (Button) view.findViewById(R.id.bt_state);
                viewHolder.ll_security = (LinearLayout) view
                        .findViewById(R.id.ll_security);
                viewHolder.tv_security = (TextView) view
                        .findViewById(R.id.tv_security);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }

            // 匹配当前类型的View
            int section = getSectionForPosition(position);
            if (position == getPositionForSection(section)) {
                viewHolder.ll_security.setVisibility(View.VISIBLE);
                String encrypttype = scanResultList.get(position).encrypttype;
                // 免费WiFi
                if (encrypttype.equals("A")) {
                    viewHolder.tv_security.setText(getResources().getString(
                            R.string.free_wifi));
                } else if (encrypttype.equals("B")) {
                    viewHolder.tv_security.setText(getResources().getString(
                            R.string.public_wifi));
                } else {
                    viewHolder.tv_security.setText(getResources().getString(
                            R.string.need_password));
                }
            } else {
                viewHolder.ll_security.setVisibility(View.GONE);
            }

            // 设置信号强度和设置加密方式
            int level = scanResultList.get(position).level;
            viewHolder.iv_level.setVisibility(View.VISIBLE);
            // signal4
            if (level <= 0 && level >= -55) {
                viewHolder.iv_level.setBackgroundResource(R.drawable.signal4);
                if (level + 145 > 100) {
                    viewHolder.tv_level.setText("100%");
                } else {
                    viewHolder.tv_level.setText((level + 145) + "%");
                }
            } else if (level < -55 && level >= -75) {
                viewHolder.iv_level.setBackgroundResource(R.drawable.signal3);
                viewHolder.tv_level.setText((level + 135) + "%");
                // signal2
            } else if (level < -75 && level >= -85) {
                viewHolder.iv_level.setBackgroundResource(R.drawable.signal2);
                viewHolder.tv_level.setText((level + 125) + "%");
                // signal1
            } else if (level < -85 && level >= -100) {
                viewHolder.iv_level.setBackgroundResource(R.drawable.signal1);
                viewHolder.tv_level.setText((level + 115) + "%");
            } else {
                viewHolder.iv_level.setBackgroundResource(R.drawable.signal1);
                viewHolder.iv_level.setVisibility(View.INVISIBLE);
                viewHolder.tv_level.setText("");

            }

            // 对声明Item,设置当前连接的WiFi名称,或者是自动连接成功的WiFi名称
            if (scanResultList.get(position).SSID.equals(ssid)
                    && selectSsid.equals("")) {
                viewHolder.name.setVisibility(View.GONE);
                viewHolder.ll_name.setVisibility(View.VISIBLE);
                viewHolder.tv_name.setText(scanResultList.get(position).SSID);
                viewHolder.tv_state.setText(getResources().getString(
                        R.string.already_connected));
            } else if (scanResultList.get(position).SSID.equals(selectSsid)) {
                viewHolder.name.setVisibility(View.GONE);
                viewHolder.ll_name.setVisibility(View.VISIBLE);
                viewHolder.tv_name.setText(scanResultList.get(position).SSID);
                viewHolder.tv_state.setText(getResources().getString(
                        R.string.on_connection));
            } else {
                viewHolder.name.setVisibility(View.VISIBLE);
                viewHolder.ll_name.setVisibility(View.GONE);
                viewHolder.name.setText(scanResultList.get(position).SSID);
            }

            // 根据WiFi的不同的状态,进行相应的显示ImageView
            boolean canLink;
            if (scanResultList.get(position).SSID.equals(ssid)
                    && selectSsid.equals("")) {
                viewHolder.iv_state.setVisibility(View.VISIBLE);
                viewHolder.bt_state.setVisibility(View.GONE);
                viewHolder.iv_state.setBackgroundResource(R.drawable.conyes);
                viewHolder.iv_state.setAnimation(null);
            } else if (scanResultList.get(position).SSID.equals(selectSsid)) {
                viewHolder.iv_state.setVisibility(View.VISIBLE);
                viewHolder.bt_state.setVisibility(View.GONE);
                viewHolder.iv_state.setBackgroundResource(R.drawable.iconloading);
                // The spinner rotates about its centre once per 1000 ms and repeats 100 times
                // after the first turn, so it runs about 101 s unless the row is rebound.
                RotateAnimation animation = new RotateAnimation(0f, 360f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                animation.setRepeatCount(100);
                animation.setDuration(1000);
                viewHolder.iv_state.setAnimation(animation);
                animation.startNow();

            } else {
                canLink = false;
                // This repeats isCanLink's test: is the quoted SSID among the saved
                // configurations?
                String SSID = "\"" + scanResultList.get(position).SSID + "\"";
                if (wifiConfigList != null) {
                    for (int i = 0; i < wifiConfigList.size(); i++) {
                        if (SSID.equals(wifiConfigList.get(i).SSID)) {
                            canLink = true;
                            break;
                        }
                    }
                }

                // 配置列表中存在的加密WiFi,显示分享按钮
                if (canLink
                        && !scanResultList.get(position).encrypttype.equals("B")) {
                    viewHolder.iv_state.setVisibility(View.GONE);
                    viewHolder.bt_state.setVisibility(View.VISIBLE);
                    viewHolder.iv_state.setBackgroundResource(R.drawable.conkey);

                }
                // 显示钥匙的情况（配置列表中不存在,但是存储的密码库中存在）
                else {
                    Wifipassword wp = wps
                            .queryDataByBssid(scanResultList.get(position).BSSID);
                    if (wp != null
                            && !scanResultList.get(position).encrypttype
                            .equals("B")) {
                        viewHolder.iv_state.setVisibility(View.VISIBLE);
                        viewHolder.bt_state.setVisibility(View.GONE);
                        viewHolder.iv_state.setBackgroundResource(R.drawable.conkey);
                    } else {
                        viewHolder.iv_state.setVisibility(View.GONE);
                        viewHolder.bt_state.setVisibility(View.GONE);
                        // 不显示钥匙的情况（不知道密码）
                    }
                }
                // Any spinner left over from a recycled row is removed.
                viewHolder.iv_state.setAnimation(null);
            }
            // The listener is reattached on every bind so that it uses this position, because
            // recycled views would otherwise keep an older one.
            viewHolder.bt_state.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog = mPasswordShareDialog(scanResultList.get(position).SSID, scanResultList.get(position));
                    mDialog.show();
                }
            });

            return view;
        }
        /**
         * 根据ListView的当前位置获取分类的首字母的Char ascii值
         */
        public int getSectionForPosition(int position) {
            // The first character of the type is returned as its char code, for example 66 for
            // "B".
            return scanResultList.get(position).encrypttype.charAt(0);
        }

        /**
         * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
         */
        public int getPositionForSection(int section) {
            // The loop returns the first row whose uppercased type starts with the given code, or
            // -1 if no row matches.
            for (int i = 0; i < getCount(); i++) {
                String sortStr = scanResultList.get(i).encrypttype;
                char firstChar = sortStr.toUpperCase().charAt(0);

                if (firstChar == section) {
                    return i;
                }
            }

            return -1;
        }

        /**
         * Holds the child views of one row so getView can reuse them through the view's tag.
         */
        class ViewHolder {
            private TextView name;
            LinearLayout ll_security;
            TextView tv_security;
            ImageView iv_level;
            TextView tv_level;
            ImageView iv_state;
            Button bt_state;
            LinearLayout ll_name;
            TextView tv_name;
            TextView tv_state;
        }

    }
}
