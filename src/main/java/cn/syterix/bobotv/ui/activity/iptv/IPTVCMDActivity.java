/*
 * Shows a list of IPTV area entries and turns spoken commands into actions through an AIUI speech
 * agent. initView fills the list from a network request and creates the agent from an asset
 * config. startListening and stopListening are public entry points that send recording messages to
 * that agent. Each agent event arrives in aiuiListener, which stores the agent state in
 * agentState, switches the adapter's mode on some event types, and parses result events into a
 * Voice whose intent updates the adapter and, for searches, opens the search screen.
 */
package cn.syterix.bobotv.ui.activity.iptv;

import android.Manifest;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.callback.ActionCallback;
import cn.syterix.bobotv.manager.DeviceSearchDialog;
import cn.syterix.bobotv.core.ResultCallback;
import cn.syterix.bobotv.core.BoboApiManager;
import cn.syterix.bobotv.model.iptv.model.IptvArea;
import cn.syterix.bobotv.model.video.Video;
import cn.syterix.bobotv.model.voice.Voice;
import cn.syterix.bobotv.service.StatisticsManager;
import cn.syterix.bobotv.ui.activity.base.BaseActivity;
import cn.syterix.bobotv.ui.adapter.iptv.IPTVCMDAdapter;
import cn.syterix.bobotv.ui.view.DLNABallView;
import cn.syterix.bobotv.utils.PermissionRequester;
import cn.syterix.bobotv.utils.Constants;
import cn.syterix.bobotv.utils.Logger;

import com.google.gson.Gson;
import com.iflytek.aiui.AIUIAgent;
import com.iflytek.aiui.AIUIEvent;
import com.iflytek.aiui.AIUIListener;
import com.iflytek.aiui.AIUIMessage;
import com.iflytek.aiui.AIUISetting;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 语音指令输入
 *
 */
public class IPTVCMDActivity extends BaseActivity {

    /**
     * One agent shared through a static field. initAgent creates it, destroyAgent sets it back to
     * null, and startListening and stopListening check it for null before sending any message.
     */
    public static AIUIAgent aiuiAgent = null;
    @BindView(R.id.recycler_view)
    XRecyclerView recyclerView;
    @BindView(R.id.dlna_ball)
    DLNABallView dlnaBallView;

    private IPTVCMDAdapter adapter;
    /**
     * Replaced by the category items from the area response. It starts as an empty list, so it is
     * never null before the request returns.
     */
    private List<Video> videoList = new ArrayList<Video>();
    /**
     * Last state number reported by a state event (type 3), starting at 1. startListening sends a
     * wakeup message whenever the value is not 3.
     */
    public int agentState = 1;

    @Override
    protected void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Pull-to-refresh and load-more are both turned off, so the list shows only what
        // loadIptvArea delivers in its single request.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        adapter = new IPTVCMDAdapter(this);
        recyclerView.setAdapter(adapter);
        // The area request and the agent are both started here. The adapter must already exist,
        // because both the area callback and the agent listener write to it.
        loadIptvArea();
        initAgent();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onRetry2() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_iptv_cmd;
    }

    @Override
    protected void onResume() {
        // Shows the floating ball only while the device dialog reports playback. It also registers
        // a listener that hides the ball when playback stops while this screen is in front.
        dlnaBallView.setVisibility(DeviceSearchDialog.getInstance().playing ? View.VISIBLE : View.GONE);
        DeviceSearchDialog.getInstance().setStopListener(new ActionCallback() {
            @Override
            public void onFinish() {
                dlnaBallView.setVisibility(View.GONE);
            }
        });
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Replaces the listener with one that does nothing, so a stop while this screen is paused
        // no longer touches its views.
        DeviceSearchDialog.getInstance().setStopListener(new ActionCallback() {
            @Override
            public void onFinish() {
            }
        });
        super.onPause();
    }

    /**
     * Shows the load-failed view at once when offline. Otherwise the callback either shows the
     * failure view or hands the area's category items to the adapter and switches to content.
     */
    private void loadIptvArea() {
        if (!isNetworkConnected()) {
            showLoadFailed();
            return;
        }
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onFailure(int code, String msg) {
                showLoadFailed();
            }

            @Override
            public void onSuccess(Object result) {
                Logger.error(result.toString());
                // The result is cast straight to IptvArea, so getIptvArea must deliver that type
                // on success.
                IptvArea area = (IptvArea) result;
                videoList = area.getCategoryitem();
                adapter.setVideos(videoList);
                showContent();
            }
        };
        BoboApiManager.getInstance().getIptvArea(Constants.IPTV_AREA_URL, callback);
    }

    /**
     * 初始化语音识别
     */
    private void initAgent() {
        // Location is switched off through the static setting before createAgent runs.
        AIUISetting.setLocationEnable(false);
        String params = readAgentConfig();
        aiuiAgent = AIUIAgent.createAgent(IPTVCMDActivity.this, params, aiuiListener);
    }

    /**
     * Reads cfg/aiui_phone.cfg from the assets as text. On an IOException the trace is printed and
     * the empty initial string is returned, and the agent is then created with it.
     */
    private String readAgentConfig() {
        String params = "";
        AssetManager assetManager = getResources().getAssets();
        try {
            InputStream ins = assetManager.open("cfg/aiui_phone.cfg");
            // The buffer is sized from available() and filled by one read call. The bytes are
            // decoded with the platform default charset.
            byte[] buffer = new byte[ins.available()];
            ins.read(buffer);
            ins.close();
            params = new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return params;
    }

    private AIUIListener aiuiListener = new AIUIListener() {
        @Override
        public void onEvent(AIUIEvent event) {
            // Dispatches on the numeric event type. Types not listed fall to default and are
            // ignored.
            switch (event.eventType) {
                case 13:
                    Logger.error("已连接服务器");
                    break;
                case 14:
                    Logger.error("与服务器断连");
                    // Puts the adapter in mode 2 with the flag off, the same call made for type
                    // 12.
                    adapter.setMode(2, false);
                    break;
                case 11:
                    Logger.info("bobotv", "on event: " + event.eventType);
                    break;
                case 3:    // 状态事件
                    // arg1 carries the new state. It is stored before logging so that
                    // startListening sees the latest value.
                    agentState = event.arg1;

                    if (1 == agentState) {
                        // 闲置状态，AIUI未开启
                        Logger.info("bobotv", "闲置状态，AIUI未开启");
                    } else if (2 == agentState) {
                        // AIUI已就绪，等待唤醒
                        Logger.info("bobotv", "AIUI已就绪，等待唤醒");
                    } else if (3 == agentState) {
                        // AIUI工作中，可进行交互
                        Logger.info("bobotv", "AIUI工作中，可进行交互");
                    }
                    break;
                case 2:    // 错误事件
                    Logger.info("bobotv", "on event: " + event.eventType);
                    Logger.error("bobotv", "错误: " + event.arg1 + "\n" + event.info);
                    // An error puts the adapter in mode 1 with the flag set, unlike the type 14
                    // and type 12 branches.
                    adapter.setMode(1, true);
                    break;
                case 1:    // 结果事件
                    try {
                        // Takes the first entry of data and the first entry of its content. A
                        // missing key or an empty array throws a JSONException, which the catch
                        // below logs.
                        JSONObject bizParamJson = new JSONObject(event.info);
                        JSONObject data = bizParamJson.getJSONArray("data").getJSONObject(0);
                        JSONObject params = data.getJSONObject("params");
                        JSONObject contentJson = data.getJSONArray("content").getJSONObject(0);

                        if (contentJson.has("cnt_id")) {
                            String cnt_id = contentJson.getString("cnt_id");
                            // The content id is the key of a byte array in the event's data
                            // bundle, and that array is decoded as UTF-8 JSON.
                            byte[] cntByte = event.data.getByteArray(cnt_id);
                            String cnt = new String(cntByte, "utf-8");
                            // An empty payload ends the handler without logging anything.
                            if (TextUtils.isEmpty(cnt)) {
                                return;
                            }
                            JSONObject cntJson = new JSONObject(cnt);

                            // Only the nlp sub-type is handled. Its intent field holds another
                            // JSON string, which is parsed again below.
                            if ("nlp".equals(params.optString("sub"))) {
                                String retValue = cntJson.optString("intent");
                                Logger.info("bobotv", retValue);
                                if (retValue != null && retValue.length() != 0) {
                                    JSONObject cntJson1 = new JSONObject(retValue);
                                    // Only an rc of "0" goes on to be parsed as a Voice. Any other
                                    // value is dropped without a message.
                                    if (cntJson1.optString("rc").equals("0")) {
                                        Logger.error("-----> rc return 0");
                                        Voice voice = new Gson().fromJson(cntJson1.toString(), Voice.class);
                                        // Requires a first semantic entry with at least one slot
                                        // before slots.get(0) is read below. Otherwise nothing is
                                        // reported to the adapter.
                                        if (voice.semantic.size() > 0 && voice.semantic.get(0).slots.size() > 0) {
                                            String command = "";
                                            String action = voice.semantic.get(0).intent;
                                            String orgCmd = voice.text;
                                            // INSTRUCTION and PLAY both pass the first slot's
                                            // value to the adapter. Any other intent except search
                                            // reports nothing, and command stays empty.
                                            switch (action) {
                                                case "INSTRUCTION":
                                                    command = voice.semantic.get(0).slots.get(0).value;
                                                    adapter.updateVoiceState(3, false, action, orgCmd, command);
                                                    break;
                                                case "PLAY":
                                                    command = voice.semantic.get(0).slots.get(0).value;
                                                    adapter.updateVoiceState(3, false, action, orgCmd, command);
                                                    break;
                                                case "search":
                                                    // If the spoken text lacks 主演, command ends up as
                                                    // the last slot's value. If it contains 主演, the loop
                                                    // stops at the first slot named artist, and command
                                                    // stays empty when no slot has that name. For
                                                    // example, slots [title=A, artist=B] give B either
                                                    // way, while [artist=B, title=A] give A without 主演
                                                    // and B with it.
                                                    for (Voice.Slots slot : voice.semantic.get(0).slots) {
                                                        if (!orgCmd.contains("主演")) {
                                                            command = slot.value;
                                                        } else if (slot.name.equals("artist")) {
                                                            command = slot.value;
                                                            break;
                                                        }
                                                    }
                                                    adapter.updateVoiceState(3, false, action, orgCmd, command);
                                                    // Opens the voice search screen with the chosen
                                                    // term, even when that term is empty.
                                                    IPTVVoiceSearchActivity.start(IPTVCMDActivity.this, command);
                                                    break;
                                            }
                                            Logger.error("----->\n" + command);
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Throwable e) {
                        // Any throwable, including JSON, decoding or null-pointer errors, is
                        // caught and logged twice, so the event handler returns normally.
                        Logger.error(e.getLocalizedMessage());
                        Logger.error("bobotv", e.getLocalizedMessage());
                    }
                    break;
                case 4:
                    Logger.info("bobotv", "进入识别状态");
                    break;
                case 12:
                    Logger.info("bobotv", "on event: " + event.eventType);
                    adapter.setMode(2, false);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Checks, in order, that the agent exists and that audio recording is granted. After a
     * successful permission request this method is called again, so the remaining steps run only
     * once permission is held.
     */
    public void startListening() {
        if (null == aiuiAgent) {
            showToast("AIUIAgent为空，请先创建");
            return;
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            PermissionRequester.requestAudio(this, new PermissionRequester.PermissionCallback() {
                @Override
                public void onResult(boolean success) {
                    if (success) {
                        startListening();
                    } else {
                        Toast.makeText(IPTVCMDActivity.this, "用户拒绝了权限", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            return;
        }

        // 未处于工作状态时先发送唤醒消息
        if (3 != this.agentState) {
            // Skipped while agentState is 3, so an agent that is already working is not woken
            // again.
            AIUIMessage wakeupMsg = new AIUIMessage(7, 0, 0, "", null);
            aiuiAgent.sendMessage(wakeupMsg);
        }

        // Voice use is counted only after both checks above have passed.
        StatisticsManager.getInstance().updateUserInfo("useInfoVoice");
        // 打开AIUI内部录音机，开始录音
        String params = "sample_rate=16000,data_type=audio";
        // Type 22 with 16000 Hz audio parameters. stopListening sends type 23 with the same
        // parameter string.
        AIUIMessage writeMsg = new AIUIMessage(22, 0, 0, params, null);
        aiuiAgent.sendMessage(writeMsg);
    }

    public void stopListening() {
        if (null == aiuiAgent) {
            showToast("AIUIAgent 为空，请先创建");
            return;
        }
        // 停止录音
        String params = "sample_rate=16000,data_type=audio";
        AIUIMessage stopWrite = new AIUIMessage(23, 0, 0, params, null);
        aiuiAgent.sendMessage(stopWrite);
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the closing animation after finish, with no enter animation for the screen
        // underneath.
        overridePendingTransition(0, R.anim.activity_close);
    }

    @OnClick(R.id.ib_drop_down)
    public void onClick(View v) {
        // Only the drop-down button is bound to this handler, and it closes the screen.
        switch (v.getId()) {
            case R.id.ib_drop_down:
                finish();
                break;
        }
    }

    /**
     * Destroys the static agent and sets it to null, so later start or stop calls show the toast
     * instead of sending to a destroyed agent. A message is logged in both branches.
     */
    private void destroyAgent() {
        if (null != aiuiAgent) {
            aiuiAgent.destroy();
            aiuiAgent = null;
            Logger.error("AIUIAgent已销毁");
        } else {
            Logger.error("AIUIAgent为空");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The agent is destroyed after the superclass teardown. Because the field is static, this
        // clears the agent for every instance of this activity.
        destroyAgent();
    }
}
