/*
 * Binds each Comment to an item_comment row, putting the nickname in the title view and the text
 * in the description view. BaseQuickAdapter calls convert on every bind of a recycled row.
 */
package android.wuyan.movie.adapter;

import android.wuyan.movie.bean.Comment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.shrill.segment.beddings.R;

import java.util.List;

public class CommentAdapter extends BaseQuickAdapter<Comment, BaseViewHolder> {

    public CommentAdapter(List<Comment> data) {
        super(R.layout.item_comment, data);
    }

    @Override
    public void convert(BaseViewHolder holder, Comment comment) {
        holder.setText(R.id.item_title, comment.getNickname())
                .setText(R.id.item_desp, comment.getContent());
    }
}
