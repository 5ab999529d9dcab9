/*
 * Shows results for a spoken keyword. start passes the keyword as an extra, and initView sets up a
 * list with pull-to-refresh and load-more turned off, then calls searchVoice once. searchVoice
 * queries BoboApiManager with the default keyword and the spoken one. The reply fills the adapter
 * and the result-count title, and the screen then shows content, an empty state or a load failure.
 */
package cn.syterix.bobotv.ui.activity.iptv;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.core.BoboApiManager;
import cn.syterix.bobotv.core.ResultCallback;
import cn.syterix.bobotv.model.video.VideoList;
import cn.syterix.bobotv.ui.activity.base.BaseActivity;
import cn.syterix.bobotv.ui.adapter.VoiceSearchResultAdapter;
import cn.syterix.bobotv.utils.Constants;
import cn.syterix.bobotv.utils.Logger;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.Objects;

public class IPTVVoiceSearchActivity extends BaseActivity {

    public static void start(Context context,String keyword){
        Intent intent = new Intent(context, IPTVVoiceSearchActivity.class);
        intent.putExtra("keyword",keyword);
        context.startActivity(intent);
    }

    @BindView(R.id.iv_close)
    ImageView closeBtn;

    @BindView(R.id.recycler_view)
    XRecyclerView recyclerView;

    @BindView(R.id.tv_result_title)
    TextView textView;

    private VoiceSearchResultAdapter adapter;

    private String defaultKeyword = Constants.DEFAULT_SEARCH_KEYWORD;
    private String keyword;

    @Override
    protected void initView() {
        // requireNonNull throws if the activity starts without extras; start always supplies them.
        keyword = Objects.requireNonNull(getIntent().getExtras()).getString("keyword");

        closeBtn.setOnClickListener(v -> onBackPressed());

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        adapter = new VoiceSearchResultAdapter(this,keyword);
        recyclerView.setAdapter(adapter);

        searchVoice();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_voice_result;
    }

    @Override
    protected void onRetry2() {

    }

    /**
     * With no network, the screen shows the failure state and makes no request.
     */
    private void searchVoice() {
        if(!isNetworkConnected()){ // 加载失败
            showLoadFailed();
            return;
        }
        BoboApiManager.getInstance().searchVideos(true,defaultKeyword,keyword, pageIndex, pageSize, new ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                VideoList data = (VideoList) obj;
                Logger.error(data.toString());
                // The second argument is true only when pageIndex is 1.
                adapter.updateVideos(data.searchlist,pageIndex == 1);

                // 设置搜索个数
                int size = adapter.getVideos().size();
                textView.setText(String.format("为您找到%s个符合条件的结果：", size));

                // Zero results show the empty state; any other count shows the list.
                if(size == 0){ // 没有搜索到数据
                    showEmptyWithTopic("嘤嘤嘤~我没有找到您想看的呢~","换个关键词\n再试试哦",false);
                }else{
                    showContent();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                Logger.error(msg);
                showLoadFailed();
            }
        });
    }
}
