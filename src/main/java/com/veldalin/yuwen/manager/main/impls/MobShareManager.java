/*
 * Starts social shares of images, the app page, poems, articles and clock records through the
 * ShareSDK, and reports each outcome to an AsyncManagerListener. Most methods fill an OnekeyShare
 * with title, text, link and image, then open its platform picker on the MQManager's context.
 * shareAppQuan and shareWeixin build Platform.ShareParams instead and share straight to the
 * WechatMoments platform. Every share attaches a PlatformActionListener that sends completion to
 * callBackSuccess and both error and cancel to callBackError, so the listener hears back only
 * after the user acts in the share UI.
 */
package com.veldalin.yuwen.manager.main.impls;

import android.graphics.Bitmap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.veldalin.clock.model.ClockModel;
import com.veldalin.community.model.ArticleModel;
import com.veldalin.yuwen.core.config.APIConfig;
import com.veldalin.yuwen.manager.BaseManager;
import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;
import com.veldalin.yuwen.manager.main.interfaces.IShareManager;

import java.util.HashMap;

import m.query.main.MQManager;

/**
 * Keeps no state of its own: each call builds fresh share objects and uses the inherited $ manager
 * for context, string formatting, logging, clipboard and toasts.
 */
public class MobShareManager extends BaseManager implements IShareManager {

    public MobShareManager(MQManager $) {
        super($);
    }

    /**
     * Shares the bitmap as raw image data with no title, text or link, and the picker decides the
     * target platform.
     */
    @Override
    public void shareImage(Bitmap bitmap, final AsyncManagerListener listener) {
        OnekeyShare oks = new OnekeyShare();
        oks.setImageData(bitmap);
        oks.setCallback(shareCallback(listener));
        // The listener is called later from shareCallback's methods, not from this method.
        oks.show($.getContext());
    }

    /**
     * Shares an image file by path, with the same fixed caption as both title and text.
     */
    @Override
    public void shareImage(String picPath, final AsyncManagerListener listener) {
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle("我刚刚创作了一首诗，快来欣赏下");
        oks.setImagePath(picPath);
        oks.setText("我刚刚创作了一首诗，快来欣赏下");
        oks.setCallback(shareCallback(listener));
        oks.show($.getContext());
    }

    /** Tells the listener how an image share ended, in the words the other shares use. */
    private PlatformActionListener shareCallback(final AsyncManagerListener listener) {
        return new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
                callBackSuccess(listener, "分享成功！");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                callBackError(listener,"分享出错");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                callBackError(listener,"取消分享");
            }
        };
    }

    /**
     * Shares a webpage card for the app directly to WeChat Moments, with no picker.
     */
    @Override
    public void shareAppQuan(final AsyncManagerListener listener) {
        // 分享到朋友圈
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText("中小学语文课本基本都在这里了，所有解释都有！");
        sp.setTitle("语文通");
        sp.setShareType(Platform.SHARE_WEBPAGE);
        // Formats PAGE_SHARE_APP with the argument 0. shareApp, sharePoem and shareClock build the
        // same link the same way, so a change to the template changes all four shares.
        String url = $.util().str().format(APIConfig.PAGE_SHARE_APP,0);
        sp.setTitleUrl(url); // 标题的超链接
        sp.setUrl(url);
        sp.setImageUrl("http://image.sample-host.example/upload/2721864ca0035af9561b1f8cee3ec5fe.png");
        // The platform is fetched by name, and its listener is set before share so the outcome
        // reaches this caller's listener.
        Platform weixin = ShareSDK.getPlatform(WechatMoments.NAME);
        // Logs each outcome with its action code i, and with the error message on failure, before
        // passing the matching message on.
        weixin.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
                $.util().log().debug(MobShareManager.class,"shareWeixin分享成功=="+i);
                callBackSuccess(listener,"分享成功！");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                $.util().log().debug(MobShareManager.class,"shareWeixin分享出错=="+throwable.getMessage()+"==="+i);
                callBackError(listener,"分享出错");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                $.util().log().debug(MobShareManager.class,"shareWeixin取消分享=="+i);
                callBackError(listener,"取消分享");
            }
        });
        weixin.share(sp);
    }

    /**
     * Opens the picker for the app page link with a fixed title, text and remote image.
     */
    @Override
    public void shareApp(final AsyncManagerListener listener) {
        final OnekeyShare oks = new OnekeyShare();
        oks.setTitle("语文通");
        String url = $.util().str().format(APIConfig.PAGE_SHARE_APP,0);
        oks.setTitleUrl(url);
        oks.setUrl(url);
        oks.setText("中小学语文课程基本都在这里了，所有解释都有！");

        // Same mapping as shareCallback: complete becomes success, while error and cancel both
        // become callBackError and differ only in their message.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
                callBackSuccess(listener, "分享成功！");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                callBackError(listener,"分享出错");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                callBackError(listener,"取消分享");
            }
        });

        oks.setImageUrl("http://image.sample-host.example/upload/2721864ca0035af9561b1f8cee3ec5fe.png");
        oks.show($.getContext());
    }

    /**
     * Uses the caller's title and text, but the link is the same app page link shareApp uses, so
     * every poem shares one URL.
     */
    @Override
    public void sharePoem(String title, String text, final AsyncManagerListener listener) {
        final OnekeyShare oks = new OnekeyShare();

        oks.setTitle(title);
        String url = $.util().str().format(APIConfig.PAGE_SHARE_APP,0);
        oks.setTitleUrl(url);
        oks.setUrl(url);
        oks.setText(text);

        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
                callBackSuccess(listener, "分享成功！");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                callBackError(listener,"分享出错");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                callBackError(listener,"取消分享");
            }
        });

        oks.setImageUrl("http://image.sample-host.example/upload/2721864ca0035af9561b1f8cee3ec5fe.png");
        oks.show($.getContext());
    }

    /**
     * No link is set, so the share carries only the article's image and excerpt and a fixed title.
     */
    @Override
    public void shareArticle(final ArticleModel articleModel, final AsyncManagerListener listener) {
        final OnekeyShare oks = new OnekeyShare();
        // articleModel must be non-null, or this line throws before the picker opens.
        oks.setImageUrl(articleModel.getImage());
        oks.setText(articleModel.getExcerpt());
        oks.setTitle("语文通动态分享");
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
                callBackSuccess(listener, "分享成功！");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                callBackError(listener,"分享出错");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                callBackError(listener,"取消分享");
            }
        });

        oks.show($.getContext());
    }

    @Override
    public void shareWeibo(Bitmap bitmap, String content, AsyncManagerListener listener) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(content);
        sp.setImageData(bitmap);
    }

    /**
     * Shares straight to the WechatMoments platform and picks the share type from whether a bitmap
     * is given.
     */
    @Override
    public void shareWeixin(Bitmap bitmap, String text, final AsyncManagerListener listener) {
        // Only when both text and image are present is the text copied to the clipboard, with a
        // toast telling the user to paste it into WeChat; text alone or an image alone skips this.
        if ($.util().str().isNotBlank(text) && bitmap != null) {
            $.clipboardText(text);
            $.toast("分享内容已复制，您可以直接粘贴内容到微信");
        }

        // 分享到微信
        Platform.ShareParams sp = new Platform.ShareParams();
        // The text serves as both body and title; for example, text "春晓" with no bitmap gives a
        // SHARE_TEXT share titled and reading "春晓".
        sp.setText(text);
        sp.setTitle(text);
        // A non-null bitmap makes this an image share, and null falls back to SHARE_TEXT.
        if (bitmap != null) {
            sp.setImageData(bitmap);
            sp.setShareType(Platform.SHARE_IMAGE);
        } else {
            sp.setShareType(Platform.SHARE_TEXT);
        }
        Platform weixin = ShareSDK.getPlatform(WechatMoments.NAME);
        weixin.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
                $.util().log().debug(MobShareManager.class,"shareWeixin分享成功=="+i);
                callBackSuccess(listener,"分享成功！");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                $.util().log().debug(MobShareManager.class,"shareWeixin分享出错=="+throwable.getMessage()+"==="+i);
                callBackError(listener,"分享出错");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                $.util().log().debug(MobShareManager.class,"shareWeixin取消分享=="+i);
                callBackError(listener,"取消分享");
            }
        });
        weixin.share(sp);
    }

    /**
     * Uses the clock's share title and description with the app page link and the fixed remote
     * image; clockModel and its base info must both be non-null.
     */
    @Override
    public void shareClock(ClockModel clockModel, final AsyncManagerListener listener) {
        final OnekeyShare oks = new OnekeyShare();
        oks.setImageUrl("http://image.sample-host.example/upload/2721864ca0035af9561b1f8cee3ec5fe.png");
        oks.setTitle(clockModel.getBaseInfo().getShareTitle());
        String url = $.util().str().format(APIConfig.PAGE_SHARE_APP,0);
        oks.setTitleUrl(url);
        oks.setUrl(url);
        oks.setText(clockModel.getBaseInfo().getShareDesc());
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
                callBackSuccess(listener, "分享成功！");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                callBackError(listener,"分享出错");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                callBackError(listener,"取消分享");
            }
        });
        oks.show($.getContext());
    }
}
