/*
 * Declares the Dagger component tree that wires dependencies into the app's Android classes.
 * ApplicationC is the singleton root. ServiceC and ActivityRetainedC hang under it, ActivityC
 * under ActivityRetainedC, FragmentC and ViewC under ActivityC, and ViewWithFragmentC under
 * FragmentC. Each *BuilderModule names one subcomponent in @Module(subcomponents) and binds its
 * Builder to a Hilt builder type, and the parent installs that module and exposes the builder
 * through an entry point. A class gets field injection from a component only when that component
 * implements the class's _GeneratedInjector interface.
 */
package com.cydalin.android;

import androidx.hilt.lifecycle.ViewModelFactoryModules;
import androidx.hilt.work.WorkerFactoryModule;

import com.cydalin.android.activities.MainActivity_GeneratedInjector;
import com.cydalin.android.activities.MainViewModel_HiltModule;
import com.cydalin.android.activities.auth.AuthDialogFragment_GeneratedInjector;
import com.cydalin.android.activities.auth.AuthViewModel_HiltModule;
import com.cydalin.android.activities.auth.ForgotPasswordDialogFragment_GeneratedInjector;
import com.cydalin.android.activities.auth.ForgotPasswordViewModel_HiltModule;
import com.cydalin.android.activities.auth.LoginAccountUnverifiedDialogFragment_GeneratedInjector;
import com.cydalin.android.activities.auth.LoginAccountUnverifiedViewModel_HiltModule;
import com.cydalin.android.activities.auth.LoginDialogFragment_GeneratedInjector;
import com.cydalin.android.activities.auth.LoginViewModel_HiltModule;
import com.cydalin.android.activities.auth.RegisterDialogFragment_GeneratedInjector;
import com.cydalin.android.activities.auth.RegisterViewModel_HiltModule;
import com.cydalin.android.activities.brand.BrandListActivity_GeneratedInjector;
import com.cydalin.android.activities.brand.BrandListViewModel_HiltModule;
import com.cydalin.android.activities.brandDetail.BrandDetailActivity_GeneratedInjector;
import com.cydalin.android.activities.brandDetail.BrandDetailViewModel_HiltModule;
import com.cydalin.android.activities.campaignDetail.CampaignDetailActivity_GeneratedInjector;
import com.cydalin.android.activities.campaignDetail.CampaignDetailViewModel_HiltModule;
import com.cydalin.android.activities.campaignList.CampaignListActivity_GeneratedInjector;
import com.cydalin.android.activities.campaignList.CampaignListViewModel_HiltModule;
import com.cydalin.android.activities.category.CategoryActivity_GeneratedInjector;
import com.cydalin.android.activities.category.CategoryFragment_GeneratedInjector;
import com.cydalin.android.activities.category.CategoryViewModel_HiltModule;
import com.cydalin.android.activities.comment.CommentActivity_GeneratedInjector;
import com.cydalin.android.activities.comment.CommentViewModel_HiltModule;
import com.cydalin.android.activities.comment.DialogCommentFragment_GeneratedInjector;
import com.cydalin.android.activities.dialog.CurrencyDialogFragment_GeneratedInjector;
import com.cydalin.android.activities.dialog.DialogWifiUpload_GeneratedInjector;
import com.cydalin.android.activities.draft.DraftActivity_GeneratedInjector;
import com.cydalin.android.activities.editCaption.EditCaptionActivity_GeneratedInjector;
import com.cydalin.android.activities.editCaption.EditCaptionViewModel_HiltModule;
import com.cydalin.android.activities.fanToken.AddEditWalletFragment_GeneratedInjector;
import com.cydalin.android.activities.fanToken.FanTokenActivity_GeneratedInjector;
import com.cydalin.android.activities.fanToken.FanWalletFragment_GeneratedInjector;
import com.cydalin.android.activities.feed.FeedFragment_GeneratedInjector;
import com.cydalin.android.activities.feed.FeedListActivity_GeneratedInjector;
import com.cydalin.android.activities.feed.FeedViewModel_HiltModule;
import com.cydalin.android.activities.fullScreen.FanfareMusicActivity_GeneratedInjector;
import com.cydalin.android.activities.fullScreen.FanfareMusicViewModel_HiltModule;
import com.cydalin.android.activities.fullScreen.FeedFullScreenActivity_GeneratedInjector;
import com.cydalin.android.activities.fullScreen.FeedLanscapeFullScreenActivity_GeneratedInjector;
import com.cydalin.android.activities.fullScreen.FeedLanscapeFullScreenViewModel_HiltModule;
import com.cydalin.android.activities.fullScreen.FullScreenFragment_GeneratedInjector;
import com.cydalin.android.activities.fullScreen.FullScreenViewModel_HiltModule;
import com.cydalin.android.activities.fullScreen.ItuneDialogFragment_GeneratedInjector;
import com.cydalin.android.activities.fullScreen.VerifiedDialogBottomFragment_GeneratedInjector;
import com.cydalin.android.activities.home.HomeFragment_GeneratedInjector;
import com.cydalin.android.activities.home.HomeViewModel_HiltModule;
import com.cydalin.android.activities.invite.FriendListFragment_GeneratedInjector;
import com.cydalin.android.activities.invite.FriendListViewModel_HiltModule;
import com.cydalin.android.activities.invite.InviteFriendsActivity_GeneratedInjector;
import com.cydalin.android.activities.launch.StartScreenActivity_GeneratedInjector;
import com.cydalin.android.activities.launch.StartScreenViewModel_HiltModule;
import com.cydalin.android.activities.notification.NotificationViewModel_HiltModule;
import com.cydalin.android.activities.notification.NotificationsFragment_GeneratedInjector;
import com.cydalin.android.activities.product.ProductActivity_GeneratedInjector;
import com.cydalin.android.activities.product.ProductViewModel_HiltModule;
import com.cydalin.android.activities.profileNew.ClaimViewModel_HiltModule;
import com.cydalin.android.activities.profileNew.DialogClaimVideoFragment_GeneratedInjector;
import com.cydalin.android.activities.profileNew.ProfileActivity_GeneratedInjector;
import com.cydalin.android.activities.profileNew.ProfileViewModel_HiltModule;
import com.cydalin.android.activities.redeem.DialogRedeemWithBodyFragment_GeneratedInjector;
import com.cydalin.android.activities.redeem.DialogRedeemWithBodyViewModel_HiltModule;
import com.cydalin.android.activities.redeem.RedeemActivity_GeneratedInjector;
import com.cydalin.android.activities.redeem.RedeemViewModel_HiltModule;
import com.cydalin.android.activities.search.RecommendActivity_GeneratedInjector;
import com.cydalin.android.activities.search.RecommendViewModel_HiltModule;
import com.cydalin.android.activities.search.SearchActivity_GeneratedInjector;
import com.cydalin.android.activities.search.SearchBrandFragment_GeneratedInjector;
import com.cydalin.android.activities.search.SearchTagFragment_GeneratedInjector;
import com.cydalin.android.activities.search.SearchUserFragment_GeneratedInjector;
import com.cydalin.android.activities.search.SearchViewModel_HiltModule;
import com.cydalin.android.activities.setting.SettingActivity_GeneratedInjector;
import com.cydalin.android.activities.setting.SettingViewModel_HiltModule;
import com.cydalin.android.activities.shop.ShopFragment_GeneratedInjector;
import com.cydalin.android.activities.shop.ShopViewModel_HiltModule;
import com.cydalin.android.activities.updatepw.UpdatePasswordActivity_GeneratedInjector;
import com.cydalin.android.activities.updatepw.UpdatePasswordViewModel_HiltModule;
import com.cydalin.android.activities.upload.addMusic.AddMusicActivity_GeneratedInjector;
import com.cydalin.android.activities.upload.addMusic.AddMusicViewModel_HiltModule;
import com.cydalin.android.activities.upload.addMusic.FragmentMusicList_GeneratedInjector;
import com.cydalin.android.activities.upload.addMusic.FragmentMusicSearch_GeneratedInjector;
import com.cydalin.android.activities.upload.addMusic.MusicListViewModel_HiltModule;
import com.cydalin.android.activities.upload.addMusic.MusicSearchViewModel_HiltModule;
import com.cydalin.android.activities.upload.addMusic.MusicViewModel_HiltModule;
import com.cydalin.android.activities.upload.capture.FanfareVideoCaptureActivity2_GeneratedInjector;
import com.cydalin.android.activities.upload.picker.VideoFilePickerActivity_GeneratedInjector;
import com.cydalin.android.activities.upload.picker.VideoFilePickerViewModel_HiltModule;
import com.cydalin.android.activities.upload.processing.CoverVideoViewModel_HiltModule;
import com.cydalin.android.activities.upload.processing.FragmentCoverVideo_GeneratedInjector;
import com.cydalin.android.activities.upload.processing.FragmentMusicVideo_GeneratedInjector;
import com.cydalin.android.activities.upload.processing.VideoProcessingActivity_GeneratedInjector;
import com.cydalin.android.activities.upload.processing.VideoProcessingViewModel_HiltModule;
import com.cydalin.android.activities.upload.upload.VideoUploadActivity_GeneratedInjector;
import com.cydalin.android.activities.upload.upload.VideoUploadViewModel_HiltModule;
import com.cydalin.android.activities.userPick.UserPickActivity_GeneratedInjector;
import com.cydalin.android.activities.userPick.UserPickViewModel_HiltModule;
import com.cydalin.android.activities.users.BrandLikeFragment_GeneratedInjector;
import com.cydalin.android.activities.users.LikeFragment_GeneratedInjector;
import com.cydalin.android.activities.users.LikeViewModel_HiltModule;
import com.cydalin.android.activities.users.LikesActivity_GeneratedInjector;
import com.cydalin.android.activities.users.UserListActivity_GeneratedInjector;
import com.cydalin.android.activities.users.UserListViewModel_HiltModule;
import com.cydalin.android.data.alarm.InactiveReceiver_GeneratedInjector;
import com.cydalin.android.data.fcm.FcmMessagingService_GeneratedInjector;
import com.cydalin.android.data.websocket.WebSocketService_GeneratedInjector;
import com.cydalin.android.data.workers.UploadVideoWorker_HiltModule;
import com.cydalin.android.di.AppModule;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ApplicationComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

public final class PresentApplication_HiltComponents {
  /**
   * The outer class only groups the nested types, so the private constructor stops it from being
   * instantiated.
   */
  private PresentApplication_HiltComponents() {
  }

  /**
   * Listing ServiceC here lets any component that installs this module create ServiceC.Builder.
   * ApplicationC installs it, which makes ServiceC its child.
   */
  @dagger.Module(
      subcomponents = PresentApplication_HiltComponents.ServiceC.class
  )
  abstract static interface ServiceCBuilderModule {
    @Binds
    abstract ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  /**
   * ApplicationC installs this module, so each ActivityRetainedC is built from the application
   * component and inherits its singleton bindings.
   */
  @dagger.Module(
      subcomponents = PresentApplication_HiltComponents.ActivityRetainedC.class
  )
  abstract static interface ActivityRetainedCBuilderModule {
    /**
     * ApplicationC hands out this builder through
     * HiltWrapper_ActivityRetainedComponentManager_LifecycleComponentBuilderEntryPoint. Without
     * this binding, that entry point has no ActivityRetainedComponentBuilder to return.
     */
    @Binds
    abstract ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * ActivityRetainedC installs this module, so every ActivityC is a child of a retained component
   * and can see the ViewModel modules installed there.
   */
  @dagger.Module(
      subcomponents = PresentApplication_HiltComponents.ActivityC.class
  )
  abstract static interface ActivityCBuilderModule {
    /**
     * ActivityRetainedC returns this builder through
     * ActivityComponentManager.ActivityComponentBuilderEntryPoint, which it implements.
     */
    @Binds
    abstract ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * ActivityC installs this module, which makes each FragmentC a child of the activity component
   * of its host activity.
   */
  @dagger.Module(
      subcomponents = PresentApplication_HiltComponents.FragmentC.class
  )
  abstract static interface FragmentCBuilderModule {
    /**
     * ActivityC returns this builder through
     * FragmentComponentManager.FragmentComponentBuilderEntryPoint, which it implements.
     */
    @Binds
    abstract FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * ActivityC also installs this module, so views attached directly to an activity get a ViewC
   * under that activity's component.
   */
  @dagger.Module(
      subcomponents = PresentApplication_HiltComponents.ViewC.class
  )
  abstract static interface ViewCBuilderModule {
    /**
     * ActivityC returns this builder through ViewComponentManager.ViewComponentBuilderEntryPoint.
     */
    @Binds
    abstract ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * FragmentC installs this module, so a view that lives inside a fragment gets a
   * ViewWithFragmentC whose parent is the fragment component, not the activity component.
   */
  @dagger.Module(
      subcomponents = PresentApplication_HiltComponents.ViewWithFragmentC.class
  )
  abstract static interface ViewWithFragmentCBuilderModule {
    /**
     * FragmentC returns this builder through
     * ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint.
     */
    @Binds
    abstract ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Leaf component for views inside fragments. It installs no modules and implements no injector
   * interfaces, so it offers only bindings inherited from FragmentC and its ancestors and injects
   * no view class here.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    /**
     * The builder adds nothing of its own. Its inherited Hilt builder methods take the seed
     * instance and then build(), and Dagger supplies the implementation.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Leaf component for views attached directly to an activity. Like ViewWithFragmentC, it has no
   * modules and no injectors, so it sees only what ActivityC and its ancestors bind.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Child of ApplicationC. Its two injector interfaces add inject methods for FcmMessagingService
   * and WebSocketService, which are the only services this component can inject. It installs no
   * modules, so those services receive application-scope bindings.
   */
  @Subcomponent
  public abstract static class ServiceC implements FcmMessagingService_GeneratedInjector,
      WebSocketService_GeneratedInjector, ServiceComponent, GeneratedComponent {
    /**
     * Created through ServiceCBuilderModule. The service instance is passed to the inherited
     * builder methods before build().
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * FragmentC lives for one fragment and is a child of ActivityC. The two ViewModel factory
   * modules supply the default factories that fragments read through
   * DefaultViewModelFactories.FragmentEntryPoint. ViewWithFragmentCBuilderModule makes this
   * component the parent of fragment-hosted view components. Each *_GeneratedInjector adds the
   * inject method for one fragment or dialog fragment class. A fragment whose injector interface
   * is not listed has no inject method on this component.
   */
  @Subcomponent(
      modules = {
          DefaultViewModelFactories.FragmentModule.class,
          PresentApplication_HiltComponents.ViewWithFragmentCBuilderModule.class,
          ViewModelFactoryModules.FragmentModule.class
      }
  )
  public abstract static class FragmentC implements AuthDialogFragment_GeneratedInjector,
      ForgotPasswordDialogFragment_GeneratedInjector,
      LoginAccountUnverifiedDialogFragment_GeneratedInjector,
      LoginDialogFragment_GeneratedInjector,
      RegisterDialogFragment_GeneratedInjector,
      CategoryFragment_GeneratedInjector,
      DialogCommentFragment_GeneratedInjector,
      CurrencyDialogFragment_GeneratedInjector,
      DialogWifiUpload_GeneratedInjector,
      AddEditWalletFragment_GeneratedInjector,
      FanWalletFragment_GeneratedInjector,
      FeedFragment_GeneratedInjector,
      FullScreenFragment_GeneratedInjector,
      ItuneDialogFragment_GeneratedInjector,
      VerifiedDialogBottomFragment_GeneratedInjector,
      HomeFragment_GeneratedInjector,
      FriendListFragment_GeneratedInjector,
      NotificationsFragment_GeneratedInjector,
      DialogClaimVideoFragment_GeneratedInjector,
      DialogRedeemWithBodyFragment_GeneratedInjector,
      SearchBrandFragment_GeneratedInjector,
      SearchTagFragment_GeneratedInjector,
      SearchUserFragment_GeneratedInjector,
      ShopFragment_GeneratedInjector,
      FragmentMusicList_GeneratedInjector,
      FragmentMusicSearch_GeneratedInjector,
      FragmentCoverVideo_GeneratedInjector,
      FragmentMusicVideo_GeneratedInjector,
      BrandLikeFragment_GeneratedInjector,
      LikeFragment_GeneratedInjector,
      FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    // Reached from ActivityC through FragmentCBuilderModule. The fragment instance is given to the
    // inherited builder methods before build().
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * ActivityC lives for one activity instance and is a child of ActivityRetainedC. It installs
   * both FragmentCBuilderModule and ViewCBuilderModule, so the fragment and plain-view components
   * under an activity share this component as parent. The ViewModel factory modules here feed
   * DefaultViewModelFactories.ActivityEntryPoint. Each *_GeneratedInjector adds the inject method
   * for one activity class.
   */
  @Subcomponent(
      modules = {
          DefaultViewModelFactories.ActivityModule.class,
          HiltWrapper_ActivityModule.class,
          PresentApplication_HiltComponents.FragmentCBuilderModule.class,
          PresentApplication_HiltComponents.ViewCBuilderModule.class,
          ViewModelFactoryModules.ActivityModule.class
      }
  )
  public abstract static class ActivityC implements MainActivity_GeneratedInjector,
      BrandListActivity_GeneratedInjector,
      BrandDetailActivity_GeneratedInjector,
      CampaignDetailActivity_GeneratedInjector,
      CampaignListActivity_GeneratedInjector,
      CategoryActivity_GeneratedInjector,
      CommentActivity_GeneratedInjector,
      DraftActivity_GeneratedInjector,
      EditCaptionActivity_GeneratedInjector,
      FanTokenActivity_GeneratedInjector,
      FeedListActivity_GeneratedInjector,
      FanfareMusicActivity_GeneratedInjector,
      FeedFullScreenActivity_GeneratedInjector,
      FeedLanscapeFullScreenActivity_GeneratedInjector,
      InviteFriendsActivity_GeneratedInjector,
      StartScreenActivity_GeneratedInjector,
      ProductActivity_GeneratedInjector,
      ProfileActivity_GeneratedInjector,
      RedeemActivity_GeneratedInjector,
      RecommendActivity_GeneratedInjector,
      SearchActivity_GeneratedInjector,
      SettingActivity_GeneratedInjector,
      UpdatePasswordActivity_GeneratedInjector,
      AddMusicActivity_GeneratedInjector,
      FanfareVideoCaptureActivity2_GeneratedInjector,
      VideoFilePickerActivity_GeneratedInjector,
      VideoProcessingActivity_GeneratedInjector,
      VideoUploadActivity_GeneratedInjector,
      UserPickActivity_GeneratedInjector,
      LikesActivity_GeneratedInjector,
      UserListActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    // Reached from ActivityRetainedC through ActivityCBuilderModule. The activity instance is
    // given to the inherited builder methods before build().
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * An ActivityRetainedComponent outlives configuration changes, so each ActivityC created for a
   * recreated activity hangs under the same retained component. Every *ViewModel_HiltModule is
   * installed here rather than lower down. Subcomponents inherit parent bindings, so the
   * contributions of these modules reach the ViewModel factories in both ActivityC and FragmentC.
   * A module left off this list is not visible to either.
   */
  @Subcomponent(
      modules = {
          AddMusicViewModel_HiltModule.class,
          AuthViewModel_HiltModule.class,
          BrandDetailViewModel_HiltModule.class,
          BrandListViewModel_HiltModule.class,
          CampaignDetailViewModel_HiltModule.class,
          CampaignListViewModel_HiltModule.class,
          CategoryViewModel_HiltModule.class,
          ClaimViewModel_HiltModule.class,
          CommentViewModel_HiltModule.class,
          CoverVideoViewModel_HiltModule.class,
          DialogRedeemWithBodyViewModel_HiltModule.class,
          EditCaptionViewModel_HiltModule.class,
          FanfareMusicViewModel_HiltModule.class,
          FeedLanscapeFullScreenViewModel_HiltModule.class,
          FeedViewModel_HiltModule.class,
          ForgotPasswordViewModel_HiltModule.class,
          FriendListViewModel_HiltModule.class,
          FullScreenViewModel_HiltModule.class,
          HomeViewModel_HiltModule.class,
          LikeViewModel_HiltModule.class,
          LoginAccountUnverifiedViewModel_HiltModule.class,
          LoginViewModel_HiltModule.class,
          MainViewModel_HiltModule.class,
          MusicListViewModel_HiltModule.class,
          MusicSearchViewModel_HiltModule.class,
          MusicViewModel_HiltModule.class,
          NotificationViewModel_HiltModule.class,
          PresentApplication_HiltComponents.ActivityCBuilderModule.class,
          ProductViewModel_HiltModule.class,
          ProfileViewModel_HiltModule.class,
          RecommendViewModel_HiltModule.class,
          RedeemViewModel_HiltModule.class,
          RegisterViewModel_HiltModule.class,
          SearchViewModel_HiltModule.class,
          SettingViewModel_HiltModule.class,
          ShopViewModel_HiltModule.class,
          StartScreenViewModel_HiltModule.class,
          UpdatePasswordViewModel_HiltModule.class,
          UserListViewModel_HiltModule.class,
          UserPickViewModel_HiltModule.class,
          VideoFilePickerViewModel_HiltModule.class,
          VideoProcessingViewModel_HiltModule.class,
          VideoUploadViewModel_HiltModule.class
      }
  )
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      GeneratedComponent {
    // Reached from ApplicationC through ActivityRetainedCBuilderModule. It is built without a seed
    // instance beyond what the inherited builder methods require.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  @Component(
      modules = {
          AppModule.class,
          ApplicationContextModule.class,
          PresentApplication_HiltComponents.ActivityRetainedCBuilderModule.class,
          PresentApplication_HiltComponents.ServiceCBuilderModule.class,
          UploadVideoWorker_HiltModule.class,
          WorkerFactoryModule.class
      }
  )
  @Singleton
  public abstract static class ApplicationC implements PresentApplication_GeneratedInjector,
      InactiveReceiver_GeneratedInjector,
      ApplicationComponent,
      HiltWrapper_ActivityRetainedComponentManager_LifecycleComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      GeneratedComponent {
  }
}
