/*
 * Builds each application manager around one MQManager handle. instance returns a new factory
 * holding that handle, and every create method constructs a new manager bound to it. Most return
 * the manager through its interface, so callers depend on the interface rather than the
 * implementation. Nothing is cached, so each call yields a separate object, and state shared
 * between calls can live only in static fields of the implementations, as with the configuration
 * cache in AppManager.
 */
package com.veldalin.yuwen.manager;

import com.veldalin.clock.manager.impl.ClockManager;
import com.veldalin.clock.manager.interfaces.IClockManager;
import com.veldalin.community.manager.impl.CommnuityManager;
import com.veldalin.community.manager.impl.SliderManager;
import com.veldalin.community.manager.impl.TaskManager;
import com.veldalin.community.manager.impl.UserManager;
import com.veldalin.community.manager.interfaces.ICommnuityManager;
import com.veldalin.community.manager.interfaces.ISliderManager;
import com.veldalin.community.manager.interfaces.ITaskManager;
import com.veldalin.community.manager.interfaces.IUserManager;
import com.veldalin.message.manager.impl.MessageManager;
import com.veldalin.message.manager.interfaces.IMessageManager;
import com.veldalin.yuwen.manager.app.impls.AppManager;
import com.veldalin.yuwen.manager.app.impls.AppPropManager;
import com.veldalin.yuwen.manager.app.impls.JavaScriptManager;
import com.veldalin.yuwen.manager.app.impls.UploadManager;
import com.veldalin.yuwen.manager.app.interfaces.IAppManager;
import com.veldalin.yuwen.manager.app.interfaces.IAppPropManager;
import com.veldalin.yuwen.manager.app.interfaces.IUploadManager;
import com.veldalin.yuwen.manager.main.impls.BDGManager;
import com.veldalin.yuwen.manager.main.impls.BaiduTongjiManager;
import com.veldalin.yuwen.manager.main.impls.CardManager;
import com.veldalin.yuwen.manager.main.impls.CollectionManager;
import com.veldalin.yuwen.manager.main.impls.FontManager;
import com.veldalin.yuwen.manager.main.impls.KebenManager;
import com.veldalin.yuwen.manager.main.impls.LearnManager;
import com.veldalin.yuwen.manager.main.impls.LeaveMessageManager;
import com.veldalin.yuwen.manager.main.impls.MobShareManager;
import com.veldalin.yuwen.manager.main.impls.MobThirdAuthManager;
import com.veldalin.yuwen.manager.main.impls.PictureManager;
import com.veldalin.yuwen.manager.main.impls.PostManager;
import com.veldalin.yuwen.manager.main.impls.ReciteManager;
import com.veldalin.yuwen.manager.main.impls.SearchManager;
import com.veldalin.yuwen.manager.main.impls.UserAuthManager;
import com.veldalin.yuwen.manager.main.interfaces.ICardManager;
import com.veldalin.yuwen.manager.main.interfaces.ICollectionManager;
import com.veldalin.yuwen.manager.main.interfaces.IFontManager;
import com.veldalin.yuwen.manager.main.interfaces.IGManager;
import com.veldalin.yuwen.manager.main.interfaces.IKebenManager;
import com.veldalin.yuwen.manager.main.interfaces.ILearnManager;
import com.veldalin.yuwen.manager.main.interfaces.ILeaveMessageManager;
import com.veldalin.yuwen.manager.main.interfaces.IPictureManager;
import com.veldalin.yuwen.manager.main.interfaces.IPostManager;
import com.veldalin.yuwen.manager.main.interfaces.IReciteManager;
import com.veldalin.yuwen.manager.main.interfaces.ISearchManager;
import com.veldalin.yuwen.manager.main.interfaces.IShareManager;
import com.veldalin.yuwen.manager.main.interfaces.IThirdAuthManager;
import com.veldalin.yuwen.manager.main.interfaces.ITongjiManager;
import com.veldalin.yuwen.manager.main.interfaces.IUserAuthManager;

import m.query.main.MQManager;

public class ManagerFactory {
    /**
     * Set only through instance. A factory made with the implicit public constructor keeps null
     * here and passes null to every manager it builds.
     */
    MQManager manager;
    /**
     * Called per use; BaseManager, for example, creates a fresh factory and user-auth manager on
     * every authenticated request.
     */
    public static ManagerFactory instance(MQManager $this){
        ManagerFactory managerFactory = new ManagerFactory();
        managerFactory.manager = $this;
        return managerFactory;
    }

    /**
     * Unlike the other methods, this one returns the concrete JavaScriptManager, so callers can
     * reach its members directly.
     */
    public JavaScriptManager createJavaScriptManager() {
        return new JavaScriptManager(manager);
    }

    /**
     * Each AppManager is new, but its loaded configuration is static and so shared across all of
     * them.
     */
    public IAppManager createAppManager() {
        return new AppManager(manager);
    }

    public IAppPropManager createAppPropManager() {
        return new AppPropManager(manager);
    }

    /**
     * 统计管理器
     * @return
     */
    public ITongjiManager createTongjiManager(){
        // The statistics interface is backed by the service-specific implementation chosen on this
        // line; callers see only ITongjiManager.
        return new BaiduTongjiManager(manager);
    }

    /**
     * 上传管理器
     * @return
     */
    public IUploadManager createUploadManager(){
        return new UploadManager(manager);
    }

    /**
     * 用户身份管理器
     * @return
     */
    public IUserAuthManager createUserAuthManager(){
        // BaseManager's authUrl and authRequest get their token through this method, so the
        // implementation returned here supplies the token for every authenticated call.
        return new UserAuthManager(manager);
    }

    /**
     * 笔记管理器
     * @return
     */
    public IPostManager createPostManager(){
        return new PostManager(manager);
    }

    /**
     * 卡片管理器
     * @return
     */
    public ICardManager createCardManager(){
        return new CardManager(manager);
    }

    /**
     * 字体管理器
     * @return
     */
    public IFontManager createFontManager(){
        return new FontManager(manager);
    }

    public IPictureManager createPictureManager(){
        return new PictureManager(manager);
    }

    /**
     * 分享管理器
     * @return
     */
    public IShareManager createShareManager(){
        // Sharing, and third-party login in the next method, are each backed by a fixed
        // implementation chosen here.
        return new MobShareManager(manager);
    }

    /**
     * 第三方登陆管理器
     * @return
     */
    public IThirdAuthManager createThirdAuthManager(){
        return new MobThirdAuthManager(manager);
    }

    public ICollectionManager createCollectionManager(){
        return new CollectionManager(manager);
    }

    public IReciteManager createReciteManager(){
        return new ReciteManager(manager);
    }

    public ISearchManager createSearchManager(){
        return new SearchManager(manager);
    }

    public IGManager createGManager(){
        // IGManager is backed by BDGManager; callers see only the interface.
        return new BDGManager(manager);
    }

    /**
     * 社区管理器
     * @return
     */
    public ICommnuityManager createCommnuityManager(){
        // The community, slider and task managers come from a separate community package but take
        // the same MQManager handle.
        return new CommnuityManager(manager);
    }

    /**
     * 用户管理器
     * @return
     */
    public IUserManager createCommnuityUserManager(){
        // Returns the community package's UserManager, a different type from the user-auth manager
        // above.
        return new UserManager(manager);
    }

    public ILeaveMessageManager createLeaveMessageManager(){
        return new LeaveMessageManager(manager);
    }

    public ISliderManager createSliderManager(){
        return new SliderManager(manager);
    }

    public ITaskManager createTaskManager(){
        return new TaskManager(manager);
    }

    /**
     * 闹钟管理器
     * @return
     */
    public IClockManager createClockManager(){
        // Clock and message managers likewise come from their own packages and are created anew on
        // each call.
        return new ClockManager(manager);
    }

    /**
     * 通知管理器
     * @return
     */
    public IMessageManager createMessageManager(){
        return new MessageManager(manager);
    }

    /**
     * 学习管理器
     * @return
     */
    public ILearnManager createLearnManager(){
        return new LearnManager(manager);
    }

    /**
     * Each call returns a new KebenManager that shares only the MQManager handle with the other
     * managers.
     */
    public IKebenManager createKebenManager(){return new KebenManager(manager);
    }
}
