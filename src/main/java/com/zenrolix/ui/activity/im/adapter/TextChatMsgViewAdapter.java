/*
 * A list adapter that draws chat messages as bubbles. Incoming messages use the left layout and
 * the user's own messages use the right layout; these are reported as two view types so each
 * recycled row keeps its layout. Each row shows a formatted send time and a sender label. It then
 * shows either the text, or an image loaded through the shared ImageLoader with one placeholder
 * for loading, empty and failed images.
 */
package com.zenrolix.ui.activity.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obtelio.app.android.im.po.ChatMsgEntity;

import com.zenrolix.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 聊天气泡：收到的在左，自己的在右；文字或图片
 */
public class TextChatMsgViewAdapter extends BaseAdapter {

	/**
	 * The view type values returned by getItemViewType; they must stay within 0 to
	 * getViewTypeCount() minus 1.
	 */
	private static final int TYPE_COM = 0;
	private static final int TYPE_TO = 1;

	private Context context;
	private List<ChatMsgEntity> list;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * Shared formatter for row times at minute precision. SimpleDateFormat is not thread-safe;
	 * here it is used only in getView.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	public TextChatMsgViewAdapter(Context context, List<ChatMsgEntity> list) {
		super();
		this.context = context;
		this.list = list;
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.chat_img_default)
				.showImageForEmptyUri(R.drawable.chat_img_default).showImageOnFail(R.drawable.chat_img_default)
				.cacheInMemory(true).cacheOnDisc(true).build();
	}

	@Override
	public int getCount() {
		// A null list shows as empty instead of failing.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Must agree with the layout chosen in getView, because a recycled convertView is only
		// handed back for rows of the same type.
		return list.get(position).getIsComMeg() ? TYPE_COM : TYPE_TO;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatMsgEntity entity = list.get(position);
		ViewHolder holder;
		if (convertView == null) {
			// With a null parent, the layout attributes on the row's root are not applied.
			convertView = LayoutInflater.from(context).inflate(
					entity.getIsComMeg() ? R.layout.chatting_item_msg_text_left : R.layout.chatting_item_msg_text_right,
					null);
			holder = new ViewHolder();
			holder.time = (TextView) convertView.findViewById(R.id.tv_sendtime);
			holder.name = (TextView) convertView.findViewById(R.id.tv_username);
			holder.content = (TextView) convertView.findViewById(R.id.tv_chatcontent);
			holder.image = (ImageView) convertView.findViewById(R.id.iv_chatimage);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.time.setText(sdf.format(entity.getCreateTime()));
		holder.name.setText(entity.getIsComMeg() ? "医生" : "我");
		// Every other type, including null, is shown as text.
		if ("image".equals(entity.getType())) {
			holder.content.setVisibility(View.GONE);
			holder.image.setVisibility(View.VISIBLE);
			// 发送中的图片是本地路径，发出后和收到的是服务器地址
			String path = entity.getContent();
			// A null path is passed on unchanged, so the loader shows the empty-URI placeholder.
			if (path != null && !path.startsWith("http")) {
				path = "file://" + path;
			}
			imageLoader.displayImage(path, holder.image, options);
		} else {
			holder.image.setVisibility(View.GONE);
			holder.content.setVisibility(View.VISIBLE);
			holder.content.setText(entity.getContent());
		}
		return convertView;
	}

	private class ViewHolder {
		TextView time;
		TextView name;
		TextView content;
		ImageView image;
	}

}
