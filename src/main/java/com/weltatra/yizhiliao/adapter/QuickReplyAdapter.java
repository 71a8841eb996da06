/*
 * Lists quick-reply texts and lets the user select at most one of them. Clicking a row flips its
 * isSelect flag on the shared Page list and clears the flag on every other page. The listener then
 * gets the clicked index, or -1 if the click deselected it.
 */
package com.weltatra.yizhiliao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.live.toyal.R;
import com.weltatra.yizhiliao.entity.Page;

import java.util.List;

public class QuickReplyAdapter extends RecyclerView.Adapter<QuickReplyAdapter.QuickReplyViewHolder> {
   private Context context;
    /**
     * The caller's list, not a copy. The select flags set on click are written straight into these
     * Page objects.
     */
    private List<Page> pages;
    private OnItemSelectedListener listener;

    public QuickReplyAdapter(List<Page> list, Context context) {
        this.pages = list;
        this.context = context;
    }
    @Override
    public void onBindViewHolder(final QuickReplyViewHolder quickReplyViewHolder, final int i) {
        quickReplyViewHolder.text.setText(pages.get(i).getText());
        // The lambda keeps the index it was bound with. It reads the page again on each click, so
        // it sees the current flag.
        quickReplyViewHolder.background.setOnClickListener(view -> {
            if (pages.get(i).isSelect()) {
                pages.get(i).setSelect(false);
            } else {
                pages.get(i).setSelect(true);
            }
            // Clearing every other page keeps at most one page selected, making the group behave
            // like radio buttons that can be unset.
            for (int temp=0; temp< pages.size(); temp++) {
                if (temp!=i) {
                    pages.get(temp).setSelect(false);
                }
            }

            // Reports -1 when the click turned the clicked page off, because then no page is
            // selected.
            if (listener!=null) {
                if (pages.get(i).isSelect()) {
                    listener.onItemSelected(i);
                } else {
                    listener.onItemSelected(-1);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of throwing.
        return pages==null?0:pages.size();
    }
    @Override
    public QuickReplyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view=LayoutInflater.from(context).inflate(R.layout.item_quick_reply, viewGroup, false);
        QuickReplyViewHolder quickReplyViewHolder=new QuickReplyViewHolder(view);
        return quickReplyViewHolder;
    }

    public static class QuickReplyViewHolder extends RecyclerView.ViewHolder {
        private TextView text;
        private RelativeLayout background;
        public QuickReplyViewHolder(View itemView) {
            super(itemView);
            text=itemView.findViewById(R.id.tv_content);
            background=itemView.findViewById(R.id.rl_bg);
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener=listener;
    }

    public interface OnItemSelectedListener {
        public void onItemSelected(int position);
    }
}
