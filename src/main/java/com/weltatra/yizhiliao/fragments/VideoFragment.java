/*
 * Shows a broadcaster's videos in a two-column grid, opens each item on tap, and asks for payment
 * first when an item is locked. setBroadcaster feeds the video list into populateGrid, which
 * rebuilds MediaAdapter2 and installs a click listener that maps a tapped position back into the
 * broadcaster's presents, videos or photos by item type. handleMediaClick either shows an unlock
 * dialog or launches an image pager or video player. The unlock path calls requestVideoPurchase,
 * whose HTTP callbacks post message 104 (error text) or 901 (paid item) to presenter for onMessage
 * to handle.
 */
package com.weltatra.yizhiliao.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.live.toyal.R;
import com.weltatra.web.sink.HttpCallback;
import com.weltatra.yizhiliao.adapter.MediaAdapter2;
import com.weltatra.yizhiliao.activity.AccountActivity;
import com.weltatra.yizhiliao.activity.VideoViewPlayActivity;
import com.weltatra.yizhiliao.base.BaseFragment;
import com.weltatra.yizhiliao.base.MyApplication;
import com.weltatra.yizhiliao.entity.Broadcaster;
import com.weltatra.yizhiliao.entity.MediaEntity;
import com.weltatra.yizhiliao.net.UserApi;
import com.weltatra.yizhiliao.result.BaseResult;
import com.weltatra.yizhiliao.utils.ConfigPreferences;
import com.weltatra.yizhiliao.utils.DialogUtils;
import com.weltatra.yizhiliao.utils.JsonUtils;
import com.weltatra.yizhiliao.utils.MessageController;
import com.photoview.ImagePagerActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class VideoFragment extends BaseFragment {
  /**
   * Static, so it is shared by all instances and replaced each time newInstance runs; populateGrid
   * builds the adapter with it.
   */
  private static Context appContext;
  @BindView(R.id.gridview) GridView gridview;
  @BindView(R.id.emptyTv) TextView emptyTv;
  @BindView(R.id.emptyLayout) RelativeLayout emptyLayout;
  /**
   * Set by setBroadcaster; the click handler and the purchase callbacks read its present, video
   * and photo lists by position.
   */
  private Broadcaster broadcaster;
  private MediaAdapter2 adapter;

  /**
   * Stores the given context for populateGrid, which later hands it to MediaAdapter2.
   */
  public static VideoFragment newInstance(Context ctx) {
    VideoFragment fragment = new VideoFragment();
    VideoFragment.appContext = ctx;
    return fragment;
  }


    private void sendOpenedNotice() {
        // Sends the R.string.telah_menbuka text as a tips message to the broadcaster's uid; it is
        // called after a paid video is opened.
        String text =getString( R.string.telah_menbuka );
        MessageController.sendTipsMessage(broadcaster.getUid(), text);
    }

    @Override
  protected int getLayoutId() {
    return R.layout.fragment_video;
  }

  @Override
  protected void initListeners() {
    // Fixes the grid at two columns.
    gridview.setNumColumns(2);
  }

  @Override
  protected void initViews(View rootView, Bundle savedInstanceState) {
    // The empty text stays hidden; only emptyLayout signals an empty list, in populateGrid.
    emptyTv.setVisibility(View.GONE);
  }

  @Override
  protected void initData() {

  }

  public void setBroadcaster(Broadcaster broadcaster) {
    this.broadcaster = broadcaster;
    // The field is assigned before the null check, so a null argument still replaces any earlier
    // broadcaster.
    if (broadcaster == null) {
      showToast(getResources().getString(R.string.request_err));
      return;
    }

    // A null or empty video list leaves the grid as it was, and emptyLayout is not shown, because
    // populateGrid is never called.
    if (broadcaster.getVideos() != null && broadcaster.getVideos().size() > 0) {
      populateGrid(broadcaster.getVideos(), 2);
    }
  }

  /**
   * listType is handed to MediaAdapter2; setBroadcaster passes 2, which the click handler treats
   * as video.
   */
  private void populateGrid(List<MediaEntity> list, int listType) {
    if (emptyLayout != null) {
      // An empty list shows emptyLayout and returns before any adapter is built; otherwise the
      // layout is hidden. The view null checks cover a call made before the views are bound.
      if (list != null && list.size() == 0) {
        emptyLayout.setVisibility(View.VISIBLE);
        return;
      } else {
        emptyLayout.setVisibility(View.GONE);
      }
    }

    // The adapter gets its own list, but the entries are the same MediaEntity objects, so a later
    // setPay on a broadcaster video is visible to it.
    List<MediaEntity> data = new ArrayList<>();
    data.addAll(list);
    if (adapter != null) {
      // Calls clearListener on the outgoing adapter before it is replaced.
      adapter.clearListener();
    }
    adapter = new MediaAdapter2(appContext, data, listType);
    if (gridview != null) {
      gridview.setAdapter(adapter);
    }

    adapter.setOnItemClickListener(new MediaAdapter2.MediaItemClickListener() {
      @Override
      public void onItemClick(int position, int type) {
        // position indexes into the broadcaster list chosen by type; a type other than 1, 2 or 3
        // leaves md null.
        MediaEntity md = null;
        // 1 = present, 2 = video, 3 = photo
        switch (type) {
          case 1:
            md = broadcaster.getPresents().get(position);
            break;
          case 2:
            md = broadcaster.getVideos().get(position);
            break;
          case 3:
            md = broadcaster.getPhotos().get(position);
            break;
        }

        // Items whose uid is -1000 are skipped; every other item goes to handleMediaClick.
        if (md == null || md.getUid() != -1000) {
          handleMediaClick(md, type, position);
        }
      }
    });
  }

  private void requestVideoPurchase(final MediaEntity md, final int position) {
    // When the signed-in user's deposit is 5 or less, AccountActivity opens with their total
    // inpour and no request is sent. If MyApplication has no broadcaster, the check is skipped and
    // the purchase goes ahead.
    if (MyApplication.getBroadcaster() != null && MyApplication.getBroadcaster().getDeposit() <= 5) {
      Intent intent = new Intent(getActivity(), AccountActivity.class);
      intent.putExtra("total_inpour", MyApplication.getBroadcaster().getTotalInpour());
      startActivity(intent);
      return;
    }

    // Sends "video", the owner's user id and the item uid as strings, along with the item's
    // diamond price.
    UserApi.getInstance().payDiamonds("video", String.valueOf(md.getUserId()), String.valueOf(md.getUid()), md.getDiamonds(),
        new HttpCallback() {
          @Override
          public void onFailure(Map<String, ?> headers) {
            // The callbacks never touch views; they post messages through presenter, and onMessage
            // does the UI work.
            presenter.obtainMessage(104, getString(R.string.request_net_err)).sendToTarget();
          }

          @Override
          public void onSuccess(String rs) {
            BaseResult result = JsonUtils.fromJson3(rs, BaseResult.class);
            // A result of 0 means success: the video at position is marked paid, and message 901
            // carries md so onMessage can open it.
            if (result != null && result.getResult() == 0) {
              MediaEntity item = broadcaster.getVideos().get(position);
              item.setPay(true);
              presenter.obtainMessage(901, md).sendToTarget();
            } else {
              // A non-zero result shows the server's message, and an unparsable response shows the
              // network error text.
              if (result != null) {
                presenter.obtainMessage(104, result.getMessage()).sendToTarget();
              } else {
                presenter.obtainMessage(104, getString(R.string.request_net_err)).sendToTarget();
              }
            }
          }
        });

  }

  @Override public void onMessage(Message msg) {
    // Both cases dismiss the loading dialog. 901 also refreshes the grid for the new paid flag,
    // opens the player and notifies the broadcaster.
    switch (msg.what) {
      case 104:
        DialogUtils.dismissLoading();
        showToast((String) msg.obj);
        break;
      case 901:
        DialogUtils.dismissLoading();
        adapter.notifyDataSetChanged();
        MediaEntity entity = (MediaEntity) msg.obj;
        openVideoPlayer(entity.getUrl(), entity.getCover());
        sendOpenedNotice();
        break;
    }
  }

  private void handleMediaClick(final MediaEntity item, int type, int position) {
    // The dialog appears only for a locked, unpaid item of another user. When the broadcaster's
    // uid equals the signed-in user id, the item opens directly. Its negative button does nothing.
    if (item.isLocked() && !item.isPay() && !broadcaster.getUid().equals(ConfigPreferences.getInstance().getUserId())) {
      DialogUtils.showConfirmDialog(getActivity(), getString(R.string.unlock_title), getString(R.string.unlock_text),
          (dialog, which) -> requestVideoPurchase(item, position),
              (dialog, which) -> { });
    } else {
      switch (type) {
        case 1:
          // A present can be a photo or a video; a photo opens the pager with just its own URL at
          // index 0.
          if ("photo".equals(item.getType())) {
            final String[] imageUrls = new String[1];
            imageUrls[0] = item.getUrl();
            Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
            intent.putExtra("image_urls", imageUrls);
            intent.putExtra("image_index", 0);
            startActivity(intent);
          } else {
            openVideoPlayer(item.getUrl(), item.getCover());
          }
          break;
        case 2:
          openVideoPlayer(item.getUrl(), item.getCover());
          break;
        case 3:
          // Photos open the pager with every photo URL, starting at the tapped position; for
          // example, tapping the third of five photos starts at index 2.
          final String[] imageUrls = new String[broadcaster.getPhotos().size()];
          for (int i = 0; i < broadcaster.getPhotos().size(); i++) {
            imageUrls[i] = broadcaster.getPhotos().get(i).getUrl();
          }
          Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
          intent.putExtra("image_urls", imageUrls);
          intent.putExtra("image_index", position);
          startActivity(intent);
          break;
      }
    }
  }

  private void openVideoPlayer(String videoUrl, String previewUrl) {
    Intent intent = new Intent(getActivity(), VideoViewPlayActivity.class);
    // Passes the video URL under intend_data and the cover image under thumbnail.
    intent.putExtra("intend_data", videoUrl);
    intent.putExtra("thumbnail", previewUrl);
    startActivity(intent);
  }

  @Override
  public void onClick(View v) {

  }
}
