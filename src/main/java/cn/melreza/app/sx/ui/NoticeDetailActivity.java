/*
 * Displays a notice passed in as a serializable InfomationBean.ListBean, using the same layout as
 * the news detail screen. The HTML body goes into a WebView, and the title, release time and
 * source rows appear only when their values are present. initView wires the views and installs
 * ArticleWebViewClient, and initData fills them. After each page load the client runs a script
 * that fits images to the view width, and tapped links stay inside the WebView.
 */
package cn.melreza.app.sx.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.melreza.app.sx.R;
import cn.melreza.app.sx.model.InfomationBean;

import com.dorleren.baseandroiddevlibrary.activity.BaseActivity;
import com.dorleren.baseandroiddevlibrary.utils.StringUtils;

public class NoticeDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvMsgTitle;
    private TextView mTvMsgTime;
    private TextView mTvMsgContent;
    private TextView mTvTitle;
    private WebView mWebView;
    private InfomationBean.ListBean data;
    private TextView mTvContSourc;

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.iv_back).setOnClickListener(this);
        mTvTitle = (TextView) findViewById(R.id.tv_centertitle);
        mTvTitle.setText(getResources().getString(R.string.string_msg_detail));
        mTvMsgTime = (TextView) findViewById(R.id.tv_msg_time);
        mTvMsgContent = (TextView) findViewById(R.id.tv_msg_content);
        mTvContSourc = (TextView) findViewById(R.id.tv_msg_contsouce);
        mTvMsgTitle = (TextView) findViewById(R.id.tv_msg_title);
        mWebView = (WebView) findViewById(R.id.webview);
        // Needed so that the javascript: URL loaded by imgReset actually runs.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new ArticleWebViewClient());
    }

    /**
     * Caps every img at 100% of its container's width with auto height, keeping images within the
     * screen width.
     */
    private void imgReset() {
        mWebView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName('img'); " +
                "for(var i=0;i<objs.length;i++) " +
                "{" +
                "var img = objs[i];  " +
                "img.style.maxWidth = '100%'; img.style.height = 'auto'; " +
                "}" +
                "})()");
    }

    @Override
    protected void initData() {
        // Reads the "newsData" key that actionStart writes; when the extra is missing, data is
        // null and every row keeps its layout default.
        data = (InfomationBean.ListBean) getIntent().getSerializableExtra("newsData");
        if (data != null) {
            mWebView.loadDataWithBaseURL(null, data.getCont(), "text/html", "utf-8", null);
            try {
                // Unlike the news screen, the date uses transferLongToDate and there is no
                // precise-time override, so a release time of 0 is the only case in which this
                // method hides the row.
                if (data.getRlsTime() == 0) {
                    mTvMsgTime.setVisibility(View.GONE);
                } else {
                    mTvMsgTime.setVisibility(View.VISIBLE);
                    mTvMsgTime.setText(StringUtils.transferLongToDate(Long.valueOf(data.getRlsTime())));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(data.getContSouc())) {
                mTvContSourc.setVisibility(View.VISIBLE);
                // The source is shown after the prefix 内容来源： ("content source:"), and the row is
                // hidden when the source is empty.
                mTvContSourc.setText("内容来源：" + data.getContSouc());
            } else {
                mTvContSourc.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(data.getTtl())) {
                mTvMsgTitle.setVisibility(View.VISIBLE);
                mTvMsgTitle.setText(data.getTtl());
            } else {
                mTvMsgTitle.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The bean travels under "newsData", the key that initData reads back.
     */
    public static void actionStart(Context context, InfomationBean.ListBean data) {
        Intent intent = new Intent(context, NoticeDetailActivity.class);
        intent.putExtra("newsData", data);
        context.startActivity(intent);
    }


    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_news_detail;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    private class ArticleWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            imgReset();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loading the URL here keeps followed links in this WebView
            // rather than handing them to another app.
            view.loadUrl(url);
            return true;
        }
    }
}
