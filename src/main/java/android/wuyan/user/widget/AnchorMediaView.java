/*
 * Shows a titled horizontal strip of a user's media, fetched by an AnchorPresenter and bound into
 * an AnchorMiniAdapter. The constructor wires the list, the more button and the LoadingView, then
 * attaches the presenter. Callers pass a user id to loadData, which stores it and requests the
 * first page for the current dataType. showLoading and showError serve the attached presenter
 * through IAnchorView, and showUserMedias hides the LoadingView and fills the list and the count.
 * Taps on an item and on the more button both go to openAnchorPage.
 */
package android.wuyan.user.widget;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.wuyan.bise.bean.VideoInfo;
import android.wuyan.bise.widget.LoadingView;
import android.wuyan.user.adapter.AnchorMiniAdapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.mvp.IAnchorView;
import app.core.media.presenter.AnchorPresenter;
import app.core.util.ScreenHelper;
import base.core.utils.TextFormatter;

import com.shrill.segment.beddings.R;

import java.util.List;

public class AnchorMediaView extends FrameLayout implements IAnchorView {

    public AnchorPresenter presenter;
    public LoadingView loadingView;
    public AnchorMiniAdapter miniAdapter;
    public String userID;
    /**
     * The default "1" keeps openAnchorPage from opening anything until a layout attribute or
     * setDataType gives another type; the value is also the first argument of every media request.
     */
    public String dataType = "1";

    public AnchorMediaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnchorMediaView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.view_anchor_video_layoult, this);

        if (attrs != null) {
            // If the type attribute is absent, getString returns null, and tapping the view then
            // opens nothing.
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AnchorMediaView);
            String type = array.getString(R.styleable.AnchorMediaView_amv_type);
            String title = array.getString(R.styleable.AnchorMediaView_amv_title);
            ((TextView)findViewById(R.id.view_title)).setText(title);
            setDataType(type);
            array.recycle();
        }

        RecyclerView recyclerView = findViewById(R.id.view_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        // Puts 6dp on each side of every item, so neighbouring items sit 12dp apart.
        recyclerView.addItemDecoration(new LeftItemDecoration(ScreenHelper.getInstance().dp2px(6.0F)));
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setHasFixedSize(true);
        // Starts with no data; rows arrive through showUserMedias or setMediaData.
        miniAdapter = new AnchorMiniAdapter(null);
        miniAdapter.setOnItemClickListener((adapter, view, position) -> openAnchorPage());
        recyclerView.setAdapter(miniAdapter);

        findViewById(R.id.btn_more).setOnClickListener(v -> openAnchorPage());
        loadingView = findViewById(R.id.loading_view);
        // Retrying from the LoadingView repeats the last request with the stored userID.
        loadingView.setRefreshListener(() -> AnchorMediaView.this.refresh());

        presenter = new AnchorPresenter();
        presenter.attachView(this);
    }

    /**
     * Empties the list and shows a count of zero without touching the LoadingView or the stored
     * user id.
     */
    public void resetView() {
        if (null != miniAdapter) {
            miniAdapter.setNewData(null);
        }

        if (null != findViewById(R.id.view_count)) {
            ((TextView) findViewById(R.id.view_count)).setText(TextFormatter.formatCount(0L));
        }
    }

    public void refresh() {
        loadData(userID);
    }

    /**
     * Stores the id first so that refresh and openAnchorPage use it, then asks for page 1 of
     * dataType.
     */
    public void loadData(String userId) {
        setUserID(userId);
        if(null != presenter)
            presenter.loadUserMedias(dataType, userId, 1);
    }

    /**
     * Clears old rows so only the loading state shows while a request runs; title and error are
     * not used.
     */
    @Override
    public void showLoading(String title, String error) {
        if(null != miniAdapter)
            miniAdapter.setNewData(null);
        if(null != loadingView){
            loadingView.setVisibility(View.VISIBLE);
            loadingView.showLoading();
        }
    }

    /**
     * A tap on the empty or error state reloads.
     */
    @Override
    public void showError(String requestId, int code, String error) {
        if(null != loadingView)
            loadingView.showFailure(code, error);
    }

    /**
     * The count shown is the size of the adapter's data after setNewData, not the size of the
     * argument.
     */
    public void showUserMedias(List<VideoInfo> list) {
        if (null != loadingView) {
            loadingView.stopLoading();
            loadingView.setVisibility(GONE);
        }

        if(null != miniAdapter)
            miniAdapter.setNewData(list);
        ((TextView) findViewById(R.id.view_count)).setText(TextFormatter.formatCount(miniAdapter.getData().size()));
    }

    /**
     * Example: userID "42" with dataType "2" starts AnchorMediaActivity with extra "id" = "42",
     * while an empty id, a null type or type "1" does nothing. Any failure to start the activity
     * is printed and swallowed, so a tap never crashes the view.
     */
    public final void openAnchorPage() {
        if (!TextUtils.isEmpty(userID) && !TextUtils.isEmpty(dataType) && !dataType.equals("1")) {
            try{
                Intent intent = new Intent(getContext(), AnchorMediaActivity.class);
                intent.putExtra("id", userID);
                getContext().startActivity(intent);
            }catch (Throwable e){
                e.printStackTrace();
            }
        }
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setMediaData(List<VideoInfo> list) {
        showUserMedias(list);
    }

    public void setTitle(String title) {
        ((TextView)findViewById(R.id.view_title)).setText(title);
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
