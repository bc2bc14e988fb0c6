/*
 * Displays a news article passed in as a serializable NewsBean.ListBean. Its HTML body goes into a
 * WebView, and the title, time and source rows are hidden when their values are empty. initView
 * wires the views and installs ArticleWebViewClient, and initData then loads the body. Each time a
 * page finishes, the client runs a script that fits images to the view's width, and tapped links
 * load in the same WebView.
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
import cn.melreza.app.sx.model.NewsBean;

import com.dorleren.baseandroiddevlibrary.activity.BaseActivity;
import com.dorleren.baseandroiddevlibrary.utils.StringUtils;

public class NewsDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvMsgTitle;
    private TextView mTvMsgTime;
    private TextView mTvMsgContent;
    private TextView mTvTitle;
    private NewsBean.ListBean data;
    private WebView mWebView;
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
        // JavaScript must be on, or the javascript: URL that imgReset loads after each page does
        // nothing.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new ArticleWebViewClient());
    }

    /**
     * Sets every img to at most 100% of its container's width with auto height, so wide images
     * keep their aspect ratio and do not overflow horizontally.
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
        data = (NewsBean.ListBean) getIntent().getSerializableExtra("newsData");
        if (data != null) {
            mWebView.loadDataWithBaseURL(null, data.getCont(), "text/html", "utf-8", null);
            try {
                // A release time of 0 hides the row; any other value is formatted by
                // transferLongToDateYM.
                if ("null".equals(data.getRlsTime()) || data.getRlsTime() == 0) {
                    mTvMsgTime.setVisibility(View.GONE);
                } else {
                    mTvMsgTime.setVisibility(View.VISIBLE);
                    mTvMsgTime.setText(StringUtils.transferLongToDateYM(Long.valueOf(data.getRlsTime())));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // A non-empty precise time overrides the formatted release time and forces the row
            // visible, even when the release time was 0.
            if (!TextUtils.isEmpty(data.getPreciseTime())) {
                mTvMsgTime.setVisibility(View.VISIBLE);
                mTvMsgTime.setText(data.getPreciseTime());
            }
            if (!TextUtils.isEmpty(data.getContSouc())) {
                mTvContSourc.setVisibility(View.VISIBLE);
                // The row shows the prefix 内容来源： ("content source:") followed by the source value.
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

    public static void actionStart(Context context, NewsBean.ListBean data) {
        Intent intent = new Intent(context, NewsDetailActivity.class);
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
            // Loading the URL here and returning true keeps followed links inside this WebView
            // instead of passing them to another app.
            view.loadUrl(url);
            return true;
        }
    }
}
