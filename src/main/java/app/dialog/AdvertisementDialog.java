/*
 * Shows a pushed message's text in a popup that cannot be cancelled. Its positive button opens the
 * message's URL in a web view, or, when there is no URL, records the message as read and opens a
 * plain detail page. showMessage must run before the positive button is pressed, because onClick
 * reads the message field that it stores.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.db.MessageDao;
import app.router.AppRouter;
import cn.k3.yoduo.R;
import com.qualedex.application.K3Application;
import com.qualedex.application.db.MessageEntry;
import com.qualedex.application.model.PushMessage;
import com.qualedex.application.util.AppHelper;

/**
 * 广告弹出框
 */
public class AdvertisementDialog extends BaseDialog implements View.OnClickListener {

    private TextView messageView;

    /**
     * Set only by showMessage and null until then.
     */
    private PushMessage message;

    public AdvertisementDialog(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View contentView = inflater.inflate(R.layout.dialog_advertisement, null);
        contentView.findViewById(R.id.btn_dialog_cancel).setOnClickListener(this);
        contentView.findViewById(R.id.btn_dialog_positive).setOnClickListener(this);
        messageView = (TextView) contentView.findViewById(R.id.tv_dialog_message);
        setContentView(contentView);
        // With both cancel flags off, only the two buttons close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void showMessage(PushMessage message) {
        this.message = message;
        // HTML tags are stripped so the text view shows plain text.
        messageView.setText(AppHelper.stripHtml(message.getMsg()));
        show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_dialog_cancel:
                dismiss();
                break;
            case R.id.btn_dialog_positive:
                // An empty or null URL leaves nothing to link to. A MessageEntry is built from the
                // message, stamped with the current time and user, marked read through MessageDao,
                // and its title and content are shown in a detail screen.
                if (TextUtils.isEmpty(message.getUrl())) {
                    MessageEntry messageEntry = new MessageEntry();
                    messageEntry.setMsgid(message.getId());
                    messageEntry.setIsRead(1);
                    messageEntry.setGtype(message.getType());
                    messageEntry.setTitle(message.getTitle());
                    messageEntry.setContent(message.getMsg());
                    messageEntry.setUrl(message.getUrl());
                    messageEntry.setLevel(message.getLevel());
                    messageEntry.setInsertDate(AppHelper.getCurrentDateTime());
                    messageEntry.setUsername(K3Application.getInstance().getUserManager().getUsername());
                    MessageDao.markReadById(messageEntry);
                    AppRouter.openCommonDetail(K3Application.getInstance().getCurrentActivity(), messageEntry.getTitle(), messageEntry.getContent());
                } else {
                    AppRouter.openWebView(K3Application.getInstance().getCurrentActivity(), message.getTitle(), message.getUrl());
                }
                dismiss();
                break;
        }
    }
}
