/*
 * Runs a touch-screen Bluetooth pairing flow as an abstract base class. The user picks server or
 * client, the device turns Bluetooth on, then becomes discoverable or scans for devices, connects,
 * and exchanges text. runX advances the flow each frame, keyActionX turns touch buttons into
 * virtual key presses and acts on them, and paintX draws the screen for the same state. runStatus,
 * btcStatus and serverStatus or clientStatus hold that state and should be changed through the
 * set...Status methods so their side effects run. Subclasses supply the hooks: a true result means
 * the subclass has already done the layout or drawing, and connection results and text reach them
 * through mHandler and onActivityResult.
 */
package com.jalnotia.bftool.plugin.btooth;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

import com.jalnotia.bftool.T;
import com.jalnotia.bftool.i.ICanvas;
import com.jalnotia.bftool.i.IDisplay;
import com.jalnotia.bftool.plugin.TouchButton;

/**
 * Every Bluetooth action goes through BToothCtrl.btc.btm, so that object must exist before runX,
 * keyActionX, paintX, onActivityResult or sendMessage is called.
 */
public abstract class BToothUtil {
    public int runStatus = 0;//0 : run ; 1 : loading;
    public int btcStatus = 0;//0 : isServer?  ; 1 : starting ;  2 : connected(ok) ; 3 : loadError;4 ; connect;5 : connectEnd;
    public int errorCode = 0;//0 : 该设备不支持蓝牙; 1 : 蓝牙启动失败; 2: 服务启动失败;
    public int serverStatus = 0;//0 : waiting  ; 1 : enableDiscoverable;  2 : accept_wait(ok) ;
    public int clientStatus = 0;//0 : waiting  ; 1 : discovering;  2 : canFindDevices(ok) ;
    /**
     * Set only by the role buttons on the btcStatus 0 screen; from then on it decides whether
     * serverStatus or clientStatus drives runX, keyActionX and paintX.
     */
    private boolean isServer = false;
    //------------------data------------------------
    public TouchButton tbsl = new TouchButton(0,0,2,2);
    public TouchButton tbsr = new TouchButton(0,0,2,2);
    public TouchButton tb_u = new TouchButton(0,0,2,2);
    public TouchButton tb_d = new TouchButton(0,0,2,2);
    public TouchButton tb_l = new TouchButton(0,0,2,2);
    public TouchButton tb_r = new TouchButton(0,0,2,2);
    public TouchButton tb_s = new TouchButton(0,0,2,2);
    /**
     * Filled from the adapter name only once, after Bluetooth is enabled through onActivityResult,
     * and shown only on the debug overlay.
     */
    public String myDevName = "";
    /**
     * Set from the "deviceName" entry of handler message 4.
     */
    public String conDevName = "";
    /**
     * findIndex is the selected entry in the found-device list, findShowOffset is the first entry
     * drawn, and findShowNum is how many rows the list shows at most.
     */
    public int findIndex = 0;
    public int findShowOffset = 0;
    public int findShowNum = 3;
    //------------------color------------------------
    public int[][] color_IN_OUT_A = {
            {255,255,255},
            {0,255,0},
    };
    public int[][] color_IN_OUT_B = {
            {255,255,0},
            {0,0,255},
    };
    public int[][] color_IN_OUT_C = {
            {0,255,255},
            {255,0,0},
    };
    //------------------string------------------------
    private final String str_serverStr = "服 务 端";
    private final String str_clientStr = "客 户 端";
    private final String str_plloading = "*请稍候...";
    private final String str_connectSUCStr = "连接成功";
    private final String str_connectERRStr = "连接失败";
    private final String str_connectOVERStr = "连接结束";
    private final String str_ok = "确定";
    private final String str_cancel = "取消";
    private final String str_ref = "刷新";
    private final String str_error_code_0 = "此设备不支持蓝牙";
    private final String str_error_code_1 = "蓝牙启动失败";
    private final String str_error_code_2 = "服务启动失败";
    private final String str_waitClient = "等待客户端的连接";

    /**
     * Chosen by tipIndex on the loading screen: runX and keyActionX set 0 before enabling
     * Bluetooth, 1 before discoverable mode, 2 before a device scan and 3 before a connect.
     */
    private String[] loadingTips = {
            "正在尝试开启蓝牙",
            "正在开启可见模式",
            "正在搜索服务器",
            "正在连接",
    };
    private String loadingTip = "";
    private int tipIndex = 0;
    /**
     * Elapsed-time limit checked by isOutLoadingDelay; it is used only while the server waits on
     * the loading screen for discoverable mode.
     */
    private int loadingDelay = 10 * 1000;
    /**
     * Stamped by setRunStatus(1), so the timeout counts from the moment the loading screen was
     * entered.
     */
    private long loadingTimec = 0;

    // Receives messages from the Bluetooth manager
    public final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.what picks the event; other values are ignored.
            switch (msg.what) {
                case 1:
                    // connection state changes need no handling here
                    break;
                case 3:
                    // Bytes written out are turned back into text over the whole array and passed
                    // to mySendMessage.
                    byte[] writeBuf = (byte[]) msg.obj;
                    String writeMessage = new String(writeBuf);
                    mySendMessage(writeMessage);

                    break;
                case 2:
                    byte[] readBuf = (byte[]) msg.obj;
                    // construct a string from the valid bytes in the buffer
                    String readMessage = new String(readBuf, 0, msg.arg1);
                    myReadMessage(readMessage);
                    break;
                case 4:
                    // save the connected device's name
                    conDevName = msg.getData().getString("deviceName");
                    // Only a client reaches this point from the loading screen, which keyActionX
                    // entered when it started the connect; the server waits for a connection with
                    // runStatus already 0.
                    if(!isServer)
                        setRunStatus(0);
                    setBTCStatus(2);
                    break;
                case 5:
                    // Error code 0 goes to connectErrorA and 1 to connectErrorB; other codes do
                    // nothing.
                    switch (msg.getData().getInt("errorCode")) {
                        case 0:
                            connectErrorA();
                            break;
                        case 1:
                            connectErrorB();
                            break;
                    }
                    break;
            }
        }
    };

    private boolean isOutLoadingDelay(){
        // Compares the time elapsed since loadingTimec with loadingDelay, so it only makes sense
        // after setRunStatus(1) has set loadingTimec.
        return (T.getTimec() - loadingTimec) >= loadingDelay;
    }
    /**
     * Moves the selection by fi and clamps it to the list, then scrolls findShowOffset just enough
     * to keep the selection inside the findShowNum visible rows; with one entry or none nothing
     * changes.
     */
    private void pageFindIndex(int fi){
        if(BToothCtrl.btc.btm.mDevicesAL.size()>1){
            findIndex += fi;
            if(findIndex < 0){
                findIndex = 0;
            }
            if(findIndex >= BToothCtrl.btc.btm.mDevicesAL.size()){
                findIndex = BToothCtrl.btc.btm.mDevicesAL.size()-1;
            }
            // Example with 5 devices and findShowNum 3: moving down from index 2 at offset 0 gives
            // index 3, and since 0 < 3-3+1 the offset becomes 1, so rows 1 to 3 show; moving up
            // from index 1 at offset 1 gives index 0 and the offset drops to 0.
            if(fi>0){
                if(findShowOffset<(findIndex-findShowNum+1)){
                    findShowOffset = (findIndex-findShowNum+1);
                }
            }else{
                if(findShowOffset>findIndex){
                    findShowOffset = findIndex;
                }
            }
        }
    }
    /**
     * Drawn only when T.isDebug is set; it shows both device names, the four state fields and the
     * outline of each touch button.
     */
    private void paintDebug(Canvas canvas, Paint paint) {
        if (T.isDebug) {
            T.FG.drawString(canvas, paint, "A : [" + myDevName + "]", 5, 5, T.ANCHOR_LU, color_IN_OUT_B[0], color_IN_OUT_B[1]);
            T.FG.drawString(canvas, paint, "B : [" + conDevName + "]", 5, 40, T.ANCHOR_LU, color_IN_OUT_B[0], color_IN_OUT_B[1]);
            T.FG.drawString(canvas, paint, "runStatus = " + runStatus, 5, ICanvas.h_fixed - 110, T.ANCHOR_LD, color_IN_OUT_B[0], color_IN_OUT_B[1]);
            T.FG.drawString(canvas, paint, "btcStatus = " + btcStatus, 5, ICanvas.h_fixed - 75, T.ANCHOR_LD, color_IN_OUT_B[0], color_IN_OUT_B[1]);
            T.FG.drawString(canvas, paint, "serverStatus = " + serverStatus, 5, ICanvas.h_fixed - 40, T.ANCHOR_LD, color_IN_OUT_B[0], color_IN_OUT_B[1]);
            T.FG.drawString(canvas, paint, "clientStatus = " + clientStatus, 5, ICanvas.h_fixed - 5, T.ANCHOR_LD, color_IN_OUT_B[0], color_IN_OUT_B[1]);
            tbsl.paintDebug(canvas, paint);
            tbsr.paintDebug(canvas, paint);
            tb_u.paintDebug(canvas, paint);
            tb_d.paintDebug(canvas, paint);
            tb_l.paintDebug(canvas, paint);
            tb_r.paintDebug(canvas, paint);
            tb_s.paintDebug(canvas, paint);
        }
    }
    public boolean isServer(){
        return isServer;
    }
    /**
     * Handles input for the current state: it lays out that screen's buttons, turns each click
     * into a virtual key press through keyPressIng, then checks the key codes with isKeyPressed.
     * While the loading screen is up (runStatus 1), no input is handled.
     */
    public void keyActionX(){
        switch (runStatus){
            case 0 :
                switch (btcStatus){
                    case 0 :
                        // The default layout is applied only when the subclass hook returns false,
                        // and it is applied again each frame, so screen-size changes are picked
                        // up.
                        if(!keySetData_BTC_S_0()){
                            tb_l.setTBData(ICanvas.w_fixed/2-150,ICanvas.h_fixed/2,200,100);
                            tb_r.setTBData(ICanvas.w_fixed/2+150,ICanvas.h_fixed/2,200,100);
                            tbsr.setTBData(ICanvas.w_fixed-60,ICanvas.h_fixed-30,120,60);
                        }
                        tb_l.keyAction(ICanvas.mPoint);
                        tb_r.keyAction(ICanvas.mPoint);
                        tbsr.keyAction(ICanvas.mPoint);
                        if(tb_l.getTouchClick()) IDisplay.INSTANCE.keyPressIng(4096);
                        if(tb_r.getTouchClick()) IDisplay.INSTANCE.keyPressIng(8192);
                        if(tbsr.getTouchClick()) IDisplay.INSTANCE.keyPressIng(65536);

                        // Both role buttons only set isServer and move to btcStatus 1, and
                        // setBTCStatus(1) resets that role's sub-state to 0, so runX starts again
                        // with the Bluetooth check.
                        if(IDisplay.INSTANCE.isKeyPressed(4096)){
                            isServer = true;
                            setBTCStatus(1);
                        }
                        if(IDisplay.INSTANCE.isKeyPressed(8192)){
                            isServer = false;
                            setBTCStatus(1);
                        }
                        // Cancel shows the error screen with errorCode 2; errorCode is set after
                        // setBTCStatus, whose switch does not change anything for status 3.
                        if(IDisplay.INSTANCE.isKeyPressed(65536)){
                            setBTCStatus(3);
                            errorCode = 2;
                        }
                        break;
                    case 1 :
                        // A server waiting for a client has no buttons; leaving that screen
                        // depends on handler message 4 or 5.
                        if(isServer){
                            switch (serverStatus){
                                case 2 :
                                    break;
                            }
                        }else{
                            switch (clientStatus){
                                case 2 :

                                    if(!keySetData_BTC_S_1_C_S_2()){
                                        tb_u.setTBData(ICanvas.w_fixed-60,150,100,100);
                                        tb_d.setTBData(ICanvas.w_fixed-60,ICanvas.h_fixed-150,100,100);
                                        tbsl.setTBData(60,ICanvas.h_fixed-30,120,60);
                                        tbsr.setTBData(ICanvas.w_fixed-60,ICanvas.h_fixed-30,120,60);
                                        tb_s.setTBData(30,30,60,60);
                                    }
                                    tb_u.keyAction(ICanvas.mPoint);
                                    tb_d.keyAction(ICanvas.mPoint);
                                    tbsl.keyAction(ICanvas.mPoint);
                                    tbsr.keyAction(ICanvas.mPoint);
                                    tb_s.keyAction(ICanvas.mPoint);
                                    if(tb_u.getTouchClick()) IDisplay.INSTANCE.keyPressIng(1024);
                                    if(tb_d.getTouchClick()) IDisplay.INSTANCE.keyPressIng(2048);
                                    if(tbsl.getTouchClick()) IDisplay.INSTANCE.keyPressIng(32768);
                                    if(tbsr.getTouchClick()) IDisplay.INSTANCE.keyPressIng(65536);
                                    if(tb_s.getTouchClick()) IDisplay.INSTANCE.keyPressIng(16384);

                                    if(IDisplay.INSTANCE.isKeyPressed(1024)){//up
                                        pageFindIndex(-1);
                                    }
                                    if(IDisplay.INSTANCE.isKeyPressed(2048)){//down
                                        pageFindIndex(1);
                                    }
                                    // The bound check also covers an empty list, where findIndex 0
                                    // is not below size 0, so nothing is connected.
                                    if(IDisplay.INSTANCE.isKeyPressed(32768)
                                            && findIndex < BToothCtrl.btc.btm.mDevicesAL.size()){
                                        String info = BToothCtrl.btc.btm.mDevicesAL.get(findIndex);
                                        // Takes the last 17 characters of the list entry as the
                                        // address, the length of a colon-separated Bluetooth MAC
                                        // address, so each entry must end with the address.
                                        String address = info.substring(info.length() - 17);
                                        BluetoothDevice device = BToothCtrl.btc.btm.mBluetoothAdapter.getRemoteDevice(address);
                                        // Attempt to connect to the device
                                        BToothCtrl.btc.btm.connect(device);
                                        // The loading screen started here stays up until handler
                                        // message 4 puts a client back to runStatus 0.
                                        setRunStatus(1);
                                        tipIndex = 3;
                                    }
                                    if(IDisplay.INSTANCE.isKeyPressed(65536)){
                                        setBTCStatus(3);
                                        errorCode = 2;
                                    }
                                    // Refresh goes back to clientStatus 1 and starts a new scan
                                    // right away; runX then shows the list again, with the
                                    // selection reset, once discovery has ended.
                                    if(IDisplay.INSTANCE.isKeyPressed(16384)){
                                        setClientStatus(1);
                                        BToothCtrl.btc.btm.doDiscovery();
                                        setRunStatus(1);
                                        tipIndex = 2;
                                    }
                                    break;
                            }
                        }
                        break;
                    case 2 :
                        if(!keySetData_BTC_S_2()){
                            tbsl.setTBData(60,ICanvas.h_fixed-30,120,60);
                        }
                        tbsl.keyAction(ICanvas.mPoint);
                        if(tbsl.getTouchClick()) IDisplay.INSTANCE.keyPressIng(32768);
                        // Confirming a successful connection moves to btcStatus 4, which calls
                        // connectSuc.
                        if(IDisplay.INSTANCE.isKeyPressed(32768)) setBTCStatus(4);
                        break;
                    case 3 :
                        // Every error code shares one layout; confirming moves to btcStatus 5,
                        // which calls connectErr and stops the manager.
                        switch (errorCode){
                            default:
                                if(!keySetData_BTC_S_3()){
                                    tbsl.setTBData(60,ICanvas.h_fixed-30,120,60);
                                }
                                tbsl.keyAction(ICanvas.mPoint);
                                if(tbsl.getTouchClick()) IDisplay.INSTANCE.keyPressIng(32768);
                                if(IDisplay.INSTANCE.isKeyPressed(32768)) setBTCStatus(5);
                                break;
                        }
                        break;
                }
                break;
            case 1 :
                break;
        }
    }
    /**
     * connectSuc and connectErr are called by setBTCStatus for states 4 and 5; connectErrorA and
     * connectErrorB are called by handler message 5; keySetData_ hooks return true when they have
     * placed the buttons themselves; myReadMessage and mySendMessage receive text from the
     * handler.
     */
    public abstract void connectErr();
    public abstract void connectSuc();
    public abstract void connectErrorA();
    public abstract void connectErrorB();
    public abstract boolean keySetData_BTC_S_0();
    public abstract boolean keySetData_BTC_S_1_C_S_2();
    public abstract boolean keySetData_BTC_S_2();
    public abstract boolean keySetData_BTC_S_3();
    public abstract void myReadMessage(String readMessage);
    public abstract void mySendMessage(String writeMessage);
    /**
     * @param requestCode The request code originally supplied to startActivityForResult(),
     *                    allowing you to identify who this result came from.
     * @param resultCode  The integer result code returned by the child activity
     *                    through its setResult().
     * @param data        An Intent, which can return result data to the caller
     *                    (various data can be attached to Intent "extras").
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 0, the enable-Bluetooth request, is handled, and it always clears the
        // loading screen that runX started before calling EnableBT.
        switch (requestCode) {
            case 0:
                setRunStatus(0);
                // When the request to enable Bluetooth returns
                if (resultCode == Activity.RESULT_OK) {
                    // Bluetooth is now enabled
                    if(isServer){
                        // On success the role moves straight to sub-state 1, so runX goes on to
                        // discoverable mode (server) or scanning (client) without checking
                        // isEnabled again.
                        setServerStatus(1);
                    }else{
                        setClientStatus(1);
                    }
                    // The local name is read once; later results keep the first non-null name.
                    if (myDevName.equals("")&&BToothCtrl.btc.btm.mBluetoothAdapter.getName() != null) {
                        myDevName = BToothCtrl.btc.btm.mBluetoothAdapter.getName();
                    }
                } else {
                    // User did not enable Bluetooth or an error occurred
                    setBTCStatus(3);
                    errorCode = 1;
                }
                break;
        }
    }
    public void paintX(Canvas canvas, Paint paint){
        // A subclass background replaces the default full-screen black clear when paint_Bg returns
        // true.
        if(!paint_Bg(canvas,paint))
            T.cls(canvas, paint, new Rect(0, 0, ICanvas.w_fixed, ICanvas.h_fixed), Color.rgb(0, 0, 0));
        // The branches follow the same state fields as keyActionX, so each screen's drawing
        // matches the buttons placed for it.
        switch (runStatus){
            case 0 :
                switch (btcStatus){
                    case 0 :
                        if(!paint_BTC_S_0(canvas, paint)){
                            T.FG.drawString(canvas, paint, "[ " + str_serverStr + " ]", ICanvas.w_fixed / 2-150, ICanvas.h_fixed / 2, T.ANCHOR_CHD, color_IN_OUT_A[0], color_IN_OUT_A[1]);
                            T.FG.drawString(canvas, paint, "[ " + str_clientStr + " ]", ICanvas.w_fixed / 2+150, ICanvas.h_fixed / 2, T.ANCHOR_CHD, color_IN_OUT_A[0], color_IN_OUT_A[1]);
                            T.FG.drawString(canvas, paint, str_cancel, ICanvas.w_fixed-5, ICanvas.h_fixed-5, T.ANCHOR_RD, color_IN_OUT_A[0], color_IN_OUT_A[1]);
                        }
                        break;
                    case 1 :
                        if(isServer){
                            switch (serverStatus){
                                case 2 :
                                    // Only the accept-wait sub-state has a screen; server
                                    // sub-states 0 and 1 draw nothing beyond the background.
                                    if(!paint_BTC_S_1_S_S_2(canvas, paint)){
                                        T.FG.drawString(canvas, paint, str_waitClient, ICanvas.w_fixed / 2, ICanvas.h_fixed / 2, T.ANCHOR_CHD, color_IN_OUT_C[0], color_IN_OUT_C[1]);
                                    }
                                    break;
                            }
                        }else{
                            switch (clientStatus){
                                case 2 :
                                    if(!paint_BTC_S_1_C_S_2(canvas, paint)){
                                        if(BToothCtrl.btc.btm.mDevicesAL.size()!=0){
                                            // Draws min(findShowNum, list size) rows from
                                            // findShowOffset, 50 pixels apart from y = 50. For
                                            // example, with 5 devices, offset 1 and findIndex 2,
                                            // entries 1 to 3 appear and entry 2, the second row at
                                            // y = 100, is wrapped in > < markers.
                                            for(int i=0;i<(findShowNum<BToothCtrl.btc.btm.mDevicesAL.size()?findShowNum:BToothCtrl.btc.btm.mDevicesAL.size());++i){
                                                if(findIndex==(findShowOffset+i)){
                                                    T.FG.drawString(canvas,paint,">"+BToothCtrl.btc.btm.mDevicesAL.get(findShowOffset+i)+"<",
                                                            ICanvas.w_fixed / 2,i*50+50, T.ANCHOR_CHU, color_IN_OUT_A[0], color_IN_OUT_A[1]);
                                                }else
                                                    T.FG.drawString(canvas, paint, "[ "+BToothCtrl.btc.btm.mDevicesAL.get(findShowOffset+i)+" ]", ICanvas.w_fixed / 2, i*50+50, T.ANCHOR_CHU, color_IN_OUT_A[0], color_IN_OUT_A[1]);
                                            }
                                        }
                                        T.FG.drawString(canvas, paint, str_ref, 5, 5, T.ANCHOR_LU, color_IN_OUT_A[0], color_IN_OUT_A[1]);
                                        T.FG.drawString(canvas, paint, str_ok, 5, ICanvas.h_fixed-5, T.ANCHOR_LD, color_IN_OUT_A[0], color_IN_OUT_A[1]);
                                        T.FG.drawString(canvas, paint, str_cancel, ICanvas.w_fixed-5, ICanvas.h_fixed-5, T.ANCHOR_RD, color_IN_OUT_A[0], color_IN_OUT_A[1]);
                                    }
                                    break;
                            }
                        }
                        break;
                    case 2 :
                        if(!paint_BTC_S_2(canvas, paint)){
                            T.FG.drawString(canvas, paint, str_connectSUCStr, ICanvas.w_fixed / 2, ICanvas.h_fixed / 2, T.ANCHOR_CHD, color_IN_OUT_C[0], color_IN_OUT_C[1]);
                            T.FG.drawString(canvas, paint, str_ok, 5, ICanvas.h_fixed-5, T.ANCHOR_LD, color_IN_OUT_A[0], color_IN_OUT_A[1]);
                        }
                        break;
                    case 3 :
                        if(!paint_BTC_S_3(canvas, paint)){
                            // An errorCode outside 0 to 2 shows no message, only the confirm
                            // label.
                            switch (errorCode){
                                case 0 :
                                    T.FG.drawString(canvas, paint, str_connectERRStr+","+str_error_code_0, ICanvas.w_fixed / 2, ICanvas.h_fixed / 2, T.ANCHOR_CHD, color_IN_OUT_C[0], color_IN_OUT_C[1]);
                                    break;
                                case 1 :
                                    T.FG.drawString(canvas, paint, str_connectERRStr+","+str_error_code_1, ICanvas.w_fixed / 2, ICanvas.h_fixed / 2, T.ANCHOR_CHD, color_IN_OUT_C[0], color_IN_OUT_C[1]);
                                    break;
                                case 2 :
                                    T.FG.drawString(canvas, paint, str_connectERRStr+","+str_error_code_2, ICanvas.w_fixed / 2, ICanvas.h_fixed / 2, T.ANCHOR_CHD, color_IN_OUT_C[0], color_IN_OUT_C[1]);
                                    break;
                            }

                            T.FG.drawString(canvas, paint, str_ok, 5, ICanvas.h_fixed-5, T.ANCHOR_LD, color_IN_OUT_A[0], color_IN_OUT_A[1]);
                        }
                        break;
                    // States 4 and 5 have no buttons in keyActionX, so these screens stay until
                    // the subclass's connectSuc or connectErr moves on.
                    case 4 :
                        if(!paint_BTC_S_4(canvas, paint))
                            T.FG.drawString(canvas, paint, str_connectOVERStr, ICanvas.w_fixed / 2, ICanvas.h_fixed / 2, T.ANCHOR_CHD, color_IN_OUT_C[0], color_IN_OUT_C[1]);
                        break;
                    case 5 :
                        if(!paint_BTC_S_5(canvas, paint))
                            T.FG.drawString(canvas, paint, str_connectOVERStr, ICanvas.w_fixed / 2, ICanvas.h_fixed / 2, T.ANCHOR_CHD, color_IN_OUT_C[0], color_IN_OUT_C[1]);
                        break;
                }
                break;
            case 1 :
                // The tip is rebuilt every frame from tipIndex, so changing tipIndex while loading
                // changes the text right away.
                loadingTip = "";
                loadingTip+=loadingTips[tipIndex];
                loadingTip+=str_plloading;
                T.TS.paintStringX(canvas, paint, loadingTip, 50, 200, ICanvas.w_fixed - 100, ICanvas.h_fixed-200, color_IN_OUT_C[0], color_IN_OUT_C[1], 1, 4);
                break;
        }
        // The debug overlay is drawn last so it sits on top of every screen.
        paintDebug(canvas,paint);
    }
    public abstract boolean paint_Bg(Canvas canvas, Paint paint);
    public abstract boolean paint_BTC_S_0(Canvas canvas, Paint paint);
    public abstract boolean paint_BTC_S_1_S_S_2(Canvas canvas, Paint paint);
    public abstract boolean paint_BTC_S_1_C_S_2(Canvas canvas, Paint paint);
    public abstract boolean paint_BTC_S_2(Canvas canvas, Paint paint);
    public abstract boolean paint_BTC_S_3(Canvas canvas, Paint paint);
    public abstract boolean paint_BTC_S_4(Canvas canvas, Paint paint);
    public abstract boolean paint_BTC_S_5(Canvas canvas, Paint paint);
    public void runThreadX(){
    }
    /**
     * Advances the state machine once per frame. In the normal state it starts the next Bluetooth
     * step for the chosen role. On the loading screen it polls for that step to finish.
     */
    public void runX(){
        switch (runStatus){
            case 0 :
                switch (btcStatus){
                    case 1 :
                        if(isServer){
                            switch (serverStatus){
                                case 0 :
                                    // 检查设备上的蓝牙是否打开
                                    if (!BToothCtrl.btc.btm.mBluetoothAdapter.isEnabled()) {
                                        setRunStatus(1);
                                        tipIndex = 0;
                                        BToothCtrl.btc.btm.EnableBT();
                                    }else{
                                        setServerStatus(1);
                                    }
                                    break;
                                case 1 :
                                    // If already discoverable, the server skips to accept-wait;
                                    // otherwise the request and the loading screen start, and the
                                    // runStatus 1 branch below waits for the result.
                                    if(BToothCtrl.btc.btm.isDiscoverable()){
                                        setServerStatus(2);
                                    }else{
                                        BToothCtrl.btc.btm.enableDiscoverable();
                                        setRunStatus(1);
                                        tipIndex = 1;
                                    }
                                    break;
                                case 2 :
                                    // The listener is started only while the manager state is
                                    // STATE_NONE, so later frames do not start it again.
                                    if (BToothCtrl.btc.btm.getState() == BToothManager.STATE_NONE) {
                                        // Start listening for incoming connections
                                        BToothCtrl.btc.btm.start();
                                    }
                                    break;
                            }
                        }else{
                            switch (clientStatus){
                                case 0 :
                                    // 检查设备上的蓝牙是否打开
                                    if (!BToothCtrl.btc.btm.mBluetoothAdapter.isEnabled()) {
                                        setRunStatus(1);
                                        tipIndex = 0;
                                        BToothCtrl.btc.btm.EnableBT();
                                    }else{
                                        setClientStatus(1);
                                    }
                                    break;
                                case 1 :
                                    // Discovery is started once here because the loading screen
                                    // stops this branch from running again; the runStatus 1 branch
                                    // ends it.
                                    BToothCtrl.btc.btm.doDiscovery();
                                    setRunStatus(1);
                                    tipIndex = 2;
                                    break;
                            }
                        }
                        break;
                    case 3 :
                        switch (errorCode){
                            case 0 :
                                break;
                            case 1 :
                                break;
                            case 2 :
                                break;
                        }
                        break;
                }
                break;
            // On the loading screen only server sub-state 1 and client sub-state 1 are polled; the
            // connect and enable waits are ended by mHandler and onActivityResult.
            case 1 :
                if(isServer){
                    switch (serverStatus){
                        case 1 :
                            if(BToothCtrl.btc.btm.isDiscoverable()){
                                setRunStatus(0);
                                setServerStatus(2);
                            }else{
                                // If the device is still not discoverable after loadingDelay, the
                                // wait ends on the error screen with errorCode 2.
                                if(isOutLoadingDelay()){
                                    setRunStatus(0);
                                    setBTCStatus(3);
                                    errorCode = 2;
                                }
                            }
                            break;
                    }
                }else{
                    switch (clientStatus){
                        case 1 :
                            // When discovery stops, the list screen appears; setClientStatus(2)
                            // resets the selection to the top.
                            if(!BToothCtrl.btc.btm.isFinding()){
                                setRunStatus(0);
                                setClientStatus(2);
                            }
                            break;
                    }
                }
                break;
        }
    }
    /**
     * Sends a message.
     */
    public boolean sendMessage(String message) {
        // Check that we're actually connected before trying anything
        if (BToothCtrl.btc.btm.getState() != BToothManager.STATE_CONNECTED) {
            return false;
        }

        // Check that there's actually something to send
        if (message.length() > 0) {
            // Get the message bytes and tell the manager to write
            byte[] send = message.getBytes();
            BToothCtrl.btc.btm.write(send);
        }
        return true;
    }
    /**
     * Runs the side effect for the new state before storing it, so connectSuc and connectErr still
     * see the old btcStatus. State 1 resets the chosen role's sub-state to 0, state 4 calls
     * connectSuc, and state 5 calls connectErr and then stops the manager.
     */
    public void setBTCStatus(int St){
        switch (St){
            case 1 :
                if(isServer){
                    setServerStatus(0);
                }else{
                    setClientStatus(0);
                }
                break;
            case 3 :
                switch (errorCode){
                    case 0 :
                        break;
                    case 1 :
                        break;
                    case 2 :
                        break;
                    default:

                        break;
                }
                break;
            case 4 :
                connectSuc();
                break;
            case 5 :
                connectErr();
                BToothCtrl.btc.btm.stop();
                break;
        }
        btcStatus = St;
    }
    public void setClientStatus(int St){
        switch (St){
            case 1 :

                break;
            case 2 :
                // Entering the list state always starts at the first device with no scroll, so an
                // index from an earlier, longer list cannot point past the new one.
                findIndex = 0;
                findShowOffset = 0;
                break;
        }
        clientStatus = St;
    }
    /**
     * Entering the loading state stamps loadingTimec, which isOutLoadingDelay needs; other values
     * are just stored.
     */
    public void setRunStatus(int St){
        switch (St){
            case 1 :
                loadingTimec = T.getTimec();
                break;
        }
        runStatus = St;
    }
    /**
     * Only stores the value; the cases have no side effects, so runX alone acts on each server
     * sub-state.
     */
    public void setServerStatus(int St){
        switch (St){
            case 1 :

                break;
            case 2 :

                break;
        }
        serverStatus = St;
    }
}
