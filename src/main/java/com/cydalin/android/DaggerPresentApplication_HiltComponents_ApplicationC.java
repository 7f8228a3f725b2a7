/*
 * Builds the app's object graph with Dagger and Hilt. An application-level component makes network
 * services, preferences and a worker factory, and hands out nested builders for service,
 * activity-retained, activity, fragment and view components. Each object comes from a private get
 * method that calls a module factory or a constructor again on every use; only the Provider
 * wrappers are kept, in volatile fields. Each wrapper is a SwitchingProvider whose integer id
 * picks which get method runs. Activity and fragment components share one map from ViewModel class
 * name to assisted factory, which feeds Hilt's ViewModelProvider.Factory. Each builder must
 * receive its Android object before build().
 */
package com.cydalin.android;

import android.app.Activity;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.hilt.lifecycle.ViewModelFactoryModules_ActivityModule_ProvideFactoryFactory;
import androidx.hilt.lifecycle.ViewModelFactoryModules_FragmentModule_ProvideFactoryFactory;
import androidx.hilt.work.HiltWorkerFactory;
import androidx.hilt.work.WorkerAssistedFactory;
import androidx.hilt.work.WorkerFactoryModule_ProvideFactoryFactory;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.work.ListenableWorker;

import com.cydalin.android.activities.MainActivity;
import com.cydalin.android.activities.MainViewModel_AssistedFactory;
import com.cydalin.android.activities.MainViewModel_AssistedFactory_Factory;
import com.cydalin.android.activities.auth.AuthDialogFragment;
import com.cydalin.android.activities.auth.AuthViewModel_AssistedFactory;
import com.cydalin.android.activities.auth.AuthViewModel_AssistedFactory_Factory;
import com.cydalin.android.activities.auth.ForgotPasswordDialogFragment;
import com.cydalin.android.activities.auth.ForgotPasswordViewModel_AssistedFactory;
import com.cydalin.android.activities.auth.ForgotPasswordViewModel_AssistedFactory_Factory;
import com.cydalin.android.activities.auth.LoginAccountUnverifiedDialogFragment;
import com.cydalin.android.activities.auth.LoginAccountUnverifiedViewModel_AssistedFactory;
import com.cydalin.android.activities.auth.LoginAccountUnverifiedViewModel_AssistedFactory_Factory;
import com.cydalin.android.activities.auth.LoginDialogFragment;
import com.cydalin.android.activities.auth.LoginViewModel_AssistedFactory;
import com.cydalin.android.activities.auth.LoginViewModel_AssistedFactory_Factory;
import com.cydalin.android.activities.auth.RegisterDialogFragment;
import com.cydalin.android.activities.auth.RegisterViewModel_AssistedFactory;
import com.cydalin.android.activities.auth.RegisterViewModel_AssistedFactory_Factory;
import com.cydalin.android.activities.brand.BrandListActivity;
import com.cydalin.android.activities.brand.BrandListViewModel_AssistedFactory;
import com.cydalin.android.activities.brand.BrandListViewModel_AssistedFactory_Factory;
import com.cydalin.android.activities.brandDetail.BrandDetailActivity;
import com.cydalin.android.activities.brandDetail.BrandDetailViewModel_AssistedFactory;
import com.cydalin.android.activities.brandDetail.BrandDetailViewModel_AssistedFactory_Factory;
import com.cydalin.android.activities.campaignDetail.CampaignDetailActivity;
import com.cydalin.android.activities.campaignDetail.CampaignDetailViewModel_AssistedFactory;
import com.cydalin.android.activities.campaignDetail.CampaignDetailViewModel_AssistedFactory_Factory;
import com.cydalin.android.activities.campaignList.CampaignListActivity;
import com.cydalin.android.activities.campaignList.CampaignListViewModel_AssistedFactory;
import com.cydalin.android.activities.campaignList.CampaignListViewModel_AssistedFactory_Factory;
import com.cydalin.android.activities.category.CategoryActivity;
import com.cydalin.android.activities.category.CategoryFragment;
import com.cydalin.android.activities.category.CategoryViewModel_AssistedFactory;
import com.cydalin.android.activities.category.CategoryViewModel_AssistedFactory_Factory;
import com.cydalin.android.activities.comment.CommentActivity;
import com.cydalin.android.activities.comment.CommentViewModel_AssistedFactory;
import com.cydalin.android.activities.comment.CommentViewModel_AssistedFactory_Factory;
import com.cydalin.android.activities.comment.DialogCommentFragment;
import com.cydalin.android.activities.dialog.CurrencyDialogFragment;
import com.cydalin.android.activities.dialog.CurrencyDialogFragment_MembersInjector;
import com.cydalin.android.activities.dialog.DialogWifiUpload;
import com.cydalin.android.activities.dialog.DialogWifiUpload_MembersInjector;
import com.cydalin.android.activities.draft.DraftActivity;
import com.cydalin.android.activities.draft.DraftActivity_MembersInjector;
import com.cydalin.android.activities.editCaption.EditCaptionActivity;
import com.cydalin.android.activities.editCaption.EditCaptionViewModel_AssistedFactory;
import com.cydalin.android.activities.editCaption.EditCaptionViewModel_AssistedFactory_Factory;
import com.cydalin.android.activities.fanToken.AddEditWalletFragment;
import com.cydalin.android.activities.fanToken.AddEditWalletFragment_MembersInjector;
import com.cydalin.android.activities.fanToken.FanTokenActivity;
import com.cydalin.android.activities.fanToken.FanTokenActivity_MembersInjector;
import com.cydalin.android.activities.fanToken.FanWalletFragment;
import com.cydalin.android.activities.fanToken.FanWalletFragment_MembersInjector;
import com.cydalin.android.activities.feed.FeedFragment;
import com.cydalin.android.activities.feed.FeedListActivity;
import com.cydalin.android.activities.feed.FeedViewModel_AssistedFactory;
import com.cydalin.android.activities.feed.FeedViewModel_AssistedFactory_Factory;
import com.cydalin.android.activities.fullScreen.FanfareMusicActivity;
import com.cydalin.android.activities.fullScreen.FanfareMusicViewModel_AssistedFactory;
import com.cydalin.android.activities.fullScreen.FanfareMusicViewModel_AssistedFactory_Factory;
import com.cydalin.android.activities.fullScreen.FeedFullScreenActivity;
import com.cydalin.android.activities.fullScreen.FeedLanscapeFullScreenActivity;
import com.cydalin.android.activities.fullScreen.FeedLanscapeFullScreenViewModel_AssistedFactory;
import com.cydalin.android.activities.fullScreen.FeedLanscapeFullScreenViewModel_AssistedFactory_Factory;
import com.cydalin.android.activities.fullScreen.FullScreenFragment;
import com.cydalin.android.activities.fullScreen.FullScreenViewModel_AssistedFactory;
import com.cydalin.android.activities.fullScreen.FullScreenViewModel_AssistedFactory_Factory;
import com.cydalin.android.activities.fullScreen.ItuneDialogFragment;
import com.cydalin.android.activities.fullScreen.ItuneDialogFragment_MembersInjector;
import com.cydalin.android.activities.fullScreen.VerifiedDialogBottomFragment;
import com.cydalin.android.activities.home.HomeFragment;
import com.cydalin.android.activities.home.HomeViewModel_AssistedFactory;
import com.cydalin.android.activities.home.HomeViewModel_AssistedFactory_Factory;
import com.cydalin.android.activities.invite.FriendListFragment;
import com.cydalin.android.activities.invite.FriendListViewModel_AssistedFactory;
import com.cydalin.android.activities.invite.FriendListViewModel_AssistedFactory_Factory;
import com.cydalin.android.activities.invite.InviteFriendsActivity;
import com.cydalin.android.activities.launch.StartScreenActivity;
import com.cydalin.android.activities.launch.StartScreenViewModel_AssistedFactory;
import com.cydalin.android.activities.launch.StartScreenViewModel_AssistedFactory_Factory;
import com.cydalin.android.activities.notification.NotificationViewModel_AssistedFactory;
import com.cydalin.android.activities.notification.NotificationViewModel_AssistedFactory_Factory;
import com.cydalin.android.activities.notification.NotificationsFragment;
import com.cydalin.android.activities.product.ProductActivity;
import com.cydalin.android.activities.product.ProductViewModel_AssistedFactory;
import com.cydalin.android.activities.product.ProductViewModel_AssistedFactory_Factory;
import com.cydalin.android.activities.profileNew.ClaimViewModel_AssistedFactory;
import com.cydalin.android.activities.profileNew.ClaimViewModel_AssistedFactory_Factory;
import com.cydalin.android.activities.profileNew.DialogClaimVideoFragment;
import com.cydalin.android.activities.profileNew.ProfileActivity;
import com.cydalin.android.activities.profileNew.ProfileViewModel_AssistedFactory;
import com.cydalin.android.activities.profileNew.ProfileViewModel_AssistedFactory_Factory;
import com.cydalin.android.activities.redeem.DialogRedeemWithBodyFragment;
import com.cydalin.android.activities.redeem.DialogRedeemWithBodyViewModel_AssistedFactory;
import com.cydalin.android.activities.redeem.DialogRedeemWithBodyViewModel_AssistedFactory_Factory;
import com.cydalin.android.activities.redeem.RedeemActivity;
import com.cydalin.android.activities.redeem.RedeemViewModel_AssistedFactory;
import com.cydalin.android.activities.redeem.RedeemViewModel_AssistedFactory_Factory;
import com.cydalin.android.activities.search.RecommendActivity;
import com.cydalin.android.activities.search.RecommendViewModel_AssistedFactory;
import com.cydalin.android.activities.search.RecommendViewModel_AssistedFactory_Factory;
import com.cydalin.android.activities.search.SearchActivity;
import com.cydalin.android.activities.search.SearchBrandFragment;
import com.cydalin.android.activities.search.SearchTagFragment;
import com.cydalin.android.activities.search.SearchUserFragment;
import com.cydalin.android.activities.search.SearchViewModel_AssistedFactory;
import com.cydalin.android.activities.search.SearchViewModel_AssistedFactory_Factory;
import com.cydalin.android.activities.setting.SettingActivity;
import com.cydalin.android.activities.setting.SettingViewModel_AssistedFactory;
import com.cydalin.android.activities.setting.SettingViewModel_AssistedFactory_Factory;
import com.cydalin.android.activities.shop.ShopFragment;
import com.cydalin.android.activities.shop.ShopViewModel_AssistedFactory;
import com.cydalin.android.activities.shop.ShopViewModel_AssistedFactory_Factory;
import com.cydalin.android.activities.updatepw.UpdatePasswordActivity;
import com.cydalin.android.activities.updatepw.UpdatePasswordViewModel_AssistedFactory;
import com.cydalin.android.activities.updatepw.UpdatePasswordViewModel_AssistedFactory_Factory;
import com.cydalin.android.activities.upload.addMusic.AddMusicActivity;
import com.cydalin.android.activities.upload.addMusic.AddMusicViewModel_AssistedFactory;
import com.cydalin.android.activities.upload.addMusic.AddMusicViewModel_AssistedFactory_Factory;
import com.cydalin.android.activities.upload.addMusic.FragmentMusicList;
import com.cydalin.android.activities.upload.addMusic.FragmentMusicSearch;
import com.cydalin.android.activities.upload.addMusic.MusicListViewModel_AssistedFactory;
import com.cydalin.android.activities.upload.addMusic.MusicListViewModel_AssistedFactory_Factory;
import com.cydalin.android.activities.upload.addMusic.MusicSearchViewModel_AssistedFactory;
import com.cydalin.android.activities.upload.addMusic.MusicSearchViewModel_AssistedFactory_Factory;
import com.cydalin.android.activities.upload.addMusic.MusicViewModel_AssistedFactory;
import com.cydalin.android.activities.upload.addMusic.MusicViewModel_AssistedFactory_Factory;
import com.cydalin.android.activities.upload.capture.FanfareVideoCaptureActivity2;
import com.cydalin.android.activities.upload.capture.FanfareVideoCaptureActivity2_MembersInjector;
import com.cydalin.android.activities.upload.picker.VideoFilePickerActivity;
import com.cydalin.android.activities.upload.picker.VideoFilePickerViewModel_AssistedFactory;
import com.cydalin.android.activities.upload.picker.VideoFilePickerViewModel_AssistedFactory_Factory;
import com.cydalin.android.activities.upload.processing.CoverVideoViewModel_AssistedFactory;
import com.cydalin.android.activities.upload.processing.CoverVideoViewModel_AssistedFactory_Factory;
import com.cydalin.android.activities.upload.processing.FragmentCoverVideo;
import com.cydalin.android.activities.upload.processing.FragmentMusicVideo;
import com.cydalin.android.activities.upload.processing.VideoProcessingActivity;
import com.cydalin.android.activities.upload.processing.VideoProcessingViewModel_AssistedFactory;
import com.cydalin.android.activities.upload.processing.VideoProcessingViewModel_AssistedFactory_Factory;
import com.cydalin.android.activities.upload.upload.VideoUploadActivity;
import com.cydalin.android.activities.upload.upload.VideoUploadViewModel_AssistedFactory;
import com.cydalin.android.activities.upload.upload.VideoUploadViewModel_AssistedFactory_Factory;
import com.cydalin.android.activities.userPick.UserPickActivity;
import com.cydalin.android.activities.userPick.UserPickViewModel_AssistedFactory;
import com.cydalin.android.activities.userPick.UserPickViewModel_AssistedFactory_Factory;
import com.cydalin.android.activities.users.BrandLikeFragment;
import com.cydalin.android.activities.users.LikeFragment;
import com.cydalin.android.activities.users.LikeViewModel_AssistedFactory;
import com.cydalin.android.activities.users.LikeViewModel_AssistedFactory_Factory;
import com.cydalin.android.activities.users.LikesActivity;
import com.cydalin.android.activities.users.UserListActivity;
import com.cydalin.android.activities.users.UserListViewModel_AssistedFactory;
import com.cydalin.android.activities.users.UserListViewModel_AssistedFactory_Factory;
import com.cydalin.android.data.alarm.InactiveManager;
import com.cydalin.android.data.alarm.InactiveReceiver;
import com.cydalin.android.data.alarm.InactiveReceiver_MembersInjector;
import com.cydalin.android.data.domain.ClickBuyProductUseCase;
import com.cydalin.android.data.domain.EditPresentCaptionUseCase;
import com.cydalin.android.data.domain.GetCategoriesFeedUseCase;
import com.cydalin.android.data.domain.GetNotificationUseCase;
import com.cydalin.android.data.domain.GetProductInPresentUseCase;
import com.cydalin.android.data.domain.GetSuggestHashTagUseCase;
import com.cydalin.android.data.domain.GetUnreadNotificationUseCase;
import com.cydalin.android.data.domain.PostActorFollowToggleUseCase;
import com.cydalin.android.data.domain.PostPresentUseCase;
import com.cydalin.android.data.domain.PostReadNotificationUseCase;
import com.cydalin.android.data.domain.PostViewedProductInPresent;
import com.cydalin.android.data.fcm.FcmMessagingService;
import com.cydalin.android.data.fcm.FcmMessagingService_MembersInjector;
import com.cydalin.android.data.fcm.FcmRegistrationUseCase;
import com.cydalin.android.data.network.ApiService;
import com.cydalin.android.data.network.ApiUploadService;
import com.cydalin.android.data.network.ErrorMapper;
import com.cydalin.android.data.pref.AppPreference;
import com.cydalin.android.data.repository.AppRepository;
import com.cydalin.android.data.repository.AuthRepository;
import com.cydalin.android.data.repository.BrandRepository;
import com.cydalin.android.data.repository.CampaignRepository;
import com.cydalin.android.data.repository.GalleryRepository;
import com.cydalin.android.data.repository.MusicRepository;
import com.cydalin.android.data.repository.PresentRepository;
import com.cydalin.android.data.repository.UserRepository;
import com.cydalin.android.data.websocket.WebSocketService;
import com.cydalin.android.data.websocket.WebSocketService_MembersInjector;
import com.cydalin.android.data.workers.UploadVideoWorker_AssistedFactory;
import com.cydalin.android.data.workers.UploadVideoWorker_AssistedFactory_Factory;
import com.cydalin.android.di.AppModule;
import com.cydalin.android.di.AppModule_ProvideApiServiceFactory;
import com.cydalin.android.di.AppModule_ProvideAppPreferenceFactory;
import com.cydalin.android.di.AppModule_ProvideContentResolverFactory;
import com.cydalin.android.di.AppModule_ProvideGsonFactory;
import com.cydalin.android.di.AppModule_ProvideHttpClientFactory;
import com.cydalin.android.di.AppModule_ProvideItuneServiceFactory;
import com.cydalin.android.di.AppModule_ProvideResoursesFactory;
import com.cydalin.android.di.AppModule_ProvideUploadServiceFactory;

import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Root component for the whole app. It keeps the two modules and six lazily created providers, and
 * every nested component reaches back into it through
 * DaggerPresentApplication_HiltComponents_ApplicationC.this to get ApiService, AppPreference,
 * ApiUploadService, Context and Resources. Nothing built here is stored except Provider wrappers,
 * so two injections of AppPreference or ApiService get the results of two separate module calls.
 * Whether those results are the same object depends only on AppModule.
 */
public final class DaggerPresentApplication_HiltComponents_ApplicationC extends PresentApplication_HiltComponents.ApplicationC {
  /**
   * Source of the app's own bindings: HTTP client, API services, preferences, resources, content
   * resolver, Gson and provideItuneService. It is never null here, because Builder.build() makes a
   * default AppModule when none was set and the constructor is private.
   */
  private final AppModule appModule;

  /**
   * Source of the application Context and Application object. Builder.build() refuses to run
   * without it, and every method that needs a Context reads it from this module instead of holding
   * a Context field.
   */
  private final ApplicationContextModule applicationContextModule;

  /**
   * Every volatile Provider field in this class starts as null and is filled by its getter on
   * first request; volatile lets other threads see the write. If two threads race on a null field,
   * each may create its own SwitchingProvider and the last write wins. A SwitchingProvider holds
   * only its id, so either copy gives the same behaviour.
   */
  private volatile Provider<UploadVideoWorker_AssistedFactory> uploadVideoWorker_AssistedFactoryProvider;

  /**
   * Holds the provider with outer id 1. It goes to the upload worker's factory, so no
   * ApiUploadService is built until something calls get() on it.
   */
  private volatile Provider<ApiUploadService> provideUploadServiceProvider;

  /**
   * Holds the provider with outer id 2. Several activity-level ViewModel factories take a
   * Provider<Context> and receive this one.
   */
  private volatile Provider<Context> provideContextProvider;

  /**
   * Holds the provider with outer id 3, which many activity-level ViewModel factories take instead
   * of a Resources instance.
   */
  private volatile Provider<Resources> provideResoursesProvider;

  /**
   * Holds the provider with outer id 4. It is handed to the factories that take ApiService as a
   * Provider instead of through a repository.
   */
  private volatile Provider<ApiService> provideApiServiceProvider;

  /**
   * Holds the provider with outer id 5. It goes to the DialogRedeemWithBody, Redeem and
   * StartScreen factories.
   */
  private volatile Provider<AppPreference> provideAppPreferenceProvider;

  /**
   * Private, so only Builder.build() can call it, and that method has already made sure both
   * modules are non-null.
   */
  private DaggerPresentApplication_HiltComponents_ApplicationC(AppModule appModuleParam,
      ApplicationContextModule applicationContextModuleParam) {
    this.applicationContextModule = applicationContextModuleParam;
    this.appModule = appModuleParam;
  }

  /**
   * Starting point for building the component. applicationContextModule(...) must be called on the
   * returned builder before build(); appModule(...) is optional.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Asks AppModule for an AppPreference built from the application Context. Nothing is cached, so
   * each caller, such as InactiveReceiver, the services, activities and fragments, receives the
   * result of its own provideAppPreference call.
   */
  private AppPreference getAppPreference() {
    return AppModule_ProvideAppPreferenceFactory.provideAppPreference(appModule, ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
  }

  /**
   * Rebuilds all of the client's inputs on each call, including a fresh getAppPreference() result,
   * and then asks AppModule for a client. As a result, the client injected into PresentApplication
   * and the ones behind ApiService and ApiUploadService each come from a separate
   * provideHttpClient call.
   */
  private OkHttpClient getOkHttpClient() {
    return AppModule_ProvideHttpClientFactory.provideHttpClient(appModule, ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), getAppPreference());
  }

  /**
   * Runs the whole chain on every call: application Context, then AppPreference, then
   * OkHttpClient, then ApiUploadService. Only PostPresentUseCase and the upload worker reach this
   * method.
   */
  private ApiUploadService getApiUploadService() {
    return AppModule_ProvideUploadServiceFactory.provideUploadService(appModule, getOkHttpClient());
  }

  /**
   * Lazily creates the provider with outer id 1, which the outer SwitchingProvider maps to
   * getApiUploadService(). The local Object and the raw-Provider cast let one code shape serve
   * every typed provider field.
   */
  private Provider<ApiUploadService> getApiUploadServiceProvider() {
    Object local = provideUploadServiceProvider;
    if (local == null) {
      local = new SwitchingProvider<ApiUploadService>(1);
      provideUploadServiceProvider = (Provider) local;
    }
    return (Provider<ApiUploadService>) local;
  }

  /**
   * Passes a Provider instead of a finished service, so making this factory builds no
   * ApiUploadService. A new one is built each time that provider's get() runs.
   */
  private UploadVideoWorker_AssistedFactory getUploadVideoWorker_AssistedFactory() {
    return UploadVideoWorker_AssistedFactory_Factory.newInstance(getApiUploadServiceProvider());
  }

  /**
   * Outer id 0 maps to getUploadVideoWorker_AssistedFactory(), so the worker's factory is created
   * only when get() is called on this entry of the worker map, not when the map is built.
   */
  private Provider<UploadVideoWorker_AssistedFactory> getUploadVideoWorker_AssistedFactoryProvider(
      ) {
    Object local = uploadVideoWorker_AssistedFactoryProvider;
    if (local == null) {
      local = new SwitchingProvider<UploadVideoWorker_AssistedFactory>(0);
      uploadVideoWorker_AssistedFactoryProvider = (Provider) local;
    }
    return (Provider<UploadVideoWorker_AssistedFactory>) local;
  }

  /**
   * Single-entry map keyed by the worker's fully qualified class name. HiltWorkerFactory finds a
   * worker's assisted factory by that name, so this key has to stay equal to UploadVideoWorker's
   * class name; a worker of any other class finds no entry here. Collections.singletonMap returns
   * an immutable map.
   */
  private Map<String, Provider<WorkerAssistedFactory<? extends ListenableWorker>>> getMapOfStringAndProviderOfWorkerAssistedFactoryOf(
      ) {
    return Collections.<String, Provider<WorkerAssistedFactory<? extends ListenableWorker>>>singletonMap("com.cydalin.android.data.workers.UploadVideoWorker", (Provider) getUploadVideoWorker_AssistedFactoryProvider());
  }

  /**
   * Wraps a freshly built worker map in a new HiltWorkerFactory on each call. The map's one value
   * is still the cached provider from getUploadVideoWorker_AssistedFactoryProvider(), so repeated
   * calls share that provider.
   */
  private HiltWorkerFactory getHiltWorkerFactory() {
    return WorkerFactoryModule_ProvideFactoryFactory.provideFactory(getMapOfStringAndProviderOfWorkerAssistedFactoryOf());
  }

  /**
   * Same chain as getApiUploadService() but ends in ApiService. Most repositories and use cases
   * below take ApiService directly, so each of them triggers a complete new Context, AppPreference
   * and OkHttpClient chain.
   */
  private ApiService getApiService() {
    return AppModule_ProvideApiServiceFactory.provideApiService(appModule, getOkHttpClient());
  }

  /**
   * Outer id 2. Its get() returns the application Context from ApplicationContextModule each time
   * it is called, and it is handed to ViewModel factories that take Provider<Context>.
   */
  private Provider<Context> getApplicationContextContextProvider() {
    Object local = provideContextProvider;
    if (local == null) {
      local = new SwitchingProvider<Context>(2);
      provideContextProvider = (Provider) local;
    }
    return (Provider<Context>) local;
  }

  /**
   * Asks AppModule for Resources taken from the application Context. This method is reached only
   * through case 3 of the outer SwitchingProvider.
   */
  private Resources getResources() {
    return AppModule_ProvideResoursesFactory.provideResourses(appModule, ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
  }

  /**
   * Outer id 3. It is shared by the Auth, CampaignList, Comment, ForgotPassword, FullScreen, Like,
   * Login, Notification, Profile, Register, UpdatePassword and UserList factories, which all
   * receive this one cached provider object.
   */
  private Provider<Resources> getResourcesProvider() {
    Object local = provideResoursesProvider;
    if (local == null) {
      local = new SwitchingProvider<Resources>(3);
      provideResoursesProvider = (Provider) local;
    }
    return (Provider<Resources>) local;
  }

  /**
   * Builds a ContentResolver from the application Context. In this component only
   * getAuthRepository() uses it.
   */
  private ContentResolver getContentResolver() {
    return AppModule_ProvideContentResolverFactory.provideContentResolver(appModule, ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
  }

  /**
   * Outer id 4. The DialogRedeemWithBody, Recommend, Redeem, Shop and StartScreen factories
   * receive this provider and so take ApiService through it rather than through a repository.
   */
  private Provider<ApiService> getApiServiceProvider() {
    Object local = provideApiServiceProvider;
    if (local == null) {
      local = new SwitchingProvider<ApiService>(4);
      provideApiServiceProvider = (Provider) local;
    }
    return (Provider<ApiService>) local;
  }

  /**
   * Outer id 5. It gives AppPreference lazily to the DialogRedeemWithBody, Redeem and StartScreen
   * factories; everything else in this class calls getAppPreference() directly.
   */
  private Provider<AppPreference> getAppPreferenceProvider() {
    Object local = provideAppPreferenceProvider;
    if (local == null) {
      local = new SwitchingProvider<AppPreference>(5);
      provideAppPreferenceProvider = (Provider) local;
    }
    return (Provider<AppPreference>) local;
  }

  /**
   * Called with the Application instance. It delegates to the helper below, which fills the worker
   * factory and HTTP client members.
   */
  @Override
  public void injectPresentApplication(PresentApplication presentApplication) {
    injectPresentApplication2(presentApplication);
  }

  /**
   * Called for each InactiveReceiver instance; the helper gives it a newly provided AppPreference.
   */
  @Override
  public void injectInactiveReceiver(InactiveReceiver inactiveReceiver) {
    injectInactiveReceiver2(inactiveReceiver);
  }

  /**
   * Each call returns a new builder, and each build() a new ActivityRetainedCImpl. The retained
   * component keeps no state of its own, so the activity components built from it share only this
   * application component's provider fields.
   */
  @Override
  public ActivityRetainedComponentBuilder retainedComponentBuilder() {
    return new ActivityRetainedCBuilder();
  }

  /**
   * Returns a new builder, which must receive a Service through service(...) before build() is
   * called.
   */
  @Override
  public ServiceComponentBuilder serviceComponentBuilder() {
    return new ServiceCBuilder();
  }

  /**
   * Sets the worker factory first, then the client. The worker factory carries the map above,
   * which is how UploadVideoWorker gets its ApiUploadService provider. The OkHttpClient set here
   * comes from its own getOkHttpClient() call, so it is not the object inside any ApiService or
   * ApiUploadService built later.
   */
  private PresentApplication injectPresentApplication2(PresentApplication instance) {
    PresentApplication_MembersInjector.injectWorkerFactory(instance, getHiltWorkerFactory());
    PresentApplication_MembersInjector.injectOkHttpClient(instance, getOkHttpClient());
    return instance;
  }

  /**
   * Each injection builds a new AppPreference for the receiver through getAppPreference().
   */
  private InactiveReceiver injectInactiveReceiver2(InactiveReceiver instance) {
    InactiveReceiver_MembersInjector.injectAppPreference(instance, getAppPreference());
    return instance;
  }

  /**
   * Collects the two modules before the component exists. Each setter passes its argument through
   * checkNotNull, so a null argument throws NullPointerException at once instead of failing later
   * in build().
   */
  public static final class Builder {
    private AppModule appModule;

    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    /**
     * Optional. When it is never called, build() makes a new AppModule itself.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * Required. Without it, build() throws, since no Context could be provided.
     */
    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * AppModule falls back to new AppModule(), which needs a no-argument constructor.
     * ApplicationContextModule has no fallback: checkBuilderRequirement throws
     * IllegalStateException naming the class when it is still null.
     */
    public PresentApplication_HiltComponents.ApplicationC build() {
      if (appModule == null) {
        this.appModule = new AppModule();
      }
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new DaggerPresentApplication_HiltComponents_ApplicationC(appModule, applicationContextModule);
    }
  }

  /**
   * One Provider class serves all six application-level bindings. The id chosen at creation picks
   * a switch case, and each get() calls the matching get method again, so a provider caches
   * nothing itself. These ids 0 to 5 are separate from the activity-level ids 0 to 63, which
   * belong to another class of the same name nested in ActivityCImpl.
   */
  private final class SwitchingProvider<T> implements Provider<T> {
    /**
     * Fixed at construction. It must equal a case label below: the getters above create ids 0 to
     * 5, and each id is used by exactly one getter.
     */
    private final int id;

    SwitchingProvider(int id) {
      this.id = id;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get() {
      // Adding an application-level binding needs a new case here and a getter that creates its
      // provider with that same id. A mismatched id either returns an object of the wrong type,
      // which fails later at a cast, or reaches the default branch.
      switch (id) {
        case 0: // com.cydalin.android.data.workers.UploadVideoWorker_AssistedFactory 
        // Builds a new worker factory that holds the id 1 provider, so this case creates no
        // ApiUploadService by itself.
        return (T) getUploadVideoWorker_AssistedFactory();

        case 1: // com.cydalin.android.data.network.ApiUploadService 
        return (T) getApiUploadService();

        case 2: // @dagger.hilt.android.qualifiers.ApplicationContext android.content.Context 
        // Reads the module directly through the outer instance instead of a getter. Each get()
        // returns whatever provideContext gives for that module.
        return (T) ApplicationContextModule_ProvideContextFactory.provideContext(DaggerPresentApplication_HiltComponents_ApplicationC.this.applicationContextModule);

        case 3: // android.content.res.Resources 
        return (T) getResources();

        case 4: // com.cydalin.android.data.network.ApiService 
        return (T) getApiService();

        case 5: // com.cydalin.android.data.pref.AppPreference 
        return (T) getAppPreference();

        // Reached only if a provider was created with an id that has no case; AssertionError
        // carries the bad id for diagnosis.
        default: throw new AssertionError(id);
      }
    }
  }

  /**
   * Builder with no inputs, so build() can be called at once and returns a new retained component
   * each time.
   */
  private final class ActivityRetainedCBuilder implements PresentApplication_HiltComponents.ActivityRetainedC.Builder {
    @Override
    public PresentApplication_HiltComponents.ActivityRetainedC build() {
      return new ActivityRetainedCImpl();
    }
  }

  /**
   * Builder for the service component; the service must be set before build().
   */
  private final class ServiceCBuilder implements PresentApplication_HiltComponents.ServiceC.Builder {
    private Service service;

    @Override
    public ServiceCBuilder service(Service service) {
      // Rejects a null service at once with NullPointerException through checkNotNull.
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public PresentApplication_HiltComponents.ServiceC build() {
      // Throws IllegalStateException if service(...) was never called. Once this check passes, a
      // new ServiceCImpl is returned.
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(service);
    }
  }

  /**
   * Service-level component for FcmMessagingService and WebSocketService. It has no provider
   * fields, so each injection builds new objects through the outer component's getters.
   */
  private final class ServiceCImpl extends PresentApplication_HiltComponents.ServiceC {
    private ServiceCImpl(Service service) {
    }

    /**
     * Builds the use case from a new ApiService and a new AppPreference. Counting the one inside
     * the ApiService chain, a single call makes two AppPreference requests. ActivityCImpl has its
     * own method with the same body.
     */
    private FcmRegistrationUseCase getFcmRegistrationUseCase() {
      return new FcmRegistrationUseCase(DaggerPresentApplication_HiltComponents_ApplicationC.this.getApiService(), DaggerPresentApplication_HiltComponents_ApplicationC.this.getAppPreference());
    }

    /**
     * Called once per FcmMessagingService instance; the helper sets its two members.
     */
    @Override
    public void injectFcmMessagingService(FcmMessagingService fcmMessagingService) {
      injectFcmMessagingService2(fcmMessagingService);
    }

    /**
     * Called once per WebSocketService instance; the helper sets its one member.
     */
    @Override
    public void injectWebSocketService(WebSocketService webSocketService) {
      injectWebSocketService2(webSocketService);
    }

    /**
     * Sets the AppPreference under the member named loggedInUser, then the registration use case.
     * These run in separate calls, so the two carry AppPreference results from different
     * provideAppPreference calls: three requests in total for one injection.
     */
    private FcmMessagingService injectFcmMessagingService2(FcmMessagingService instance) {
      FcmMessagingService_MembersInjector.injectLoggedInUser(instance, DaggerPresentApplication_HiltComponents_ApplicationC.this.getAppPreference());
      FcmMessagingService_MembersInjector.injectFcmRegistrationUseCase(instance, getFcmRegistrationUseCase());
      return instance;
    }

    /**
     * Gives the websocket service a new AppPreference under the member named loggedInUser.
     */
    private WebSocketService injectWebSocketService2(WebSocketService instance) {
      WebSocketService_MembersInjector.injectLoggedInUser(instance, DaggerPresentApplication_HiltComponents_ApplicationC.this.getAppPreference());
      return instance;
    }
  }

  /**
   * Retained component layer between the application and activity components. It declares no
   * bindings and only hands out activity builders.
   */
  private final class ActivityRetainedCImpl extends PresentApplication_HiltComponents.ActivityRetainedC {
    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityCBuilder();
    }

    /**
     * Builder that must receive the Activity before build().
     */
    private final class ActivityCBuilder implements PresentApplication_HiltComponents.ActivityC.Builder {
      private Activity activity;

      @Override
      public ActivityCBuilder activity(Activity activity) {
        // A null activity throws NullPointerException here, before build() is reached.
        this.activity = Preconditions.checkNotNull(activity);
        return this;
      }

      @Override
      public PresentApplication_HiltComponents.ActivityC build() {
        // Throws IllegalStateException when activity(...) was never called, so an ActivityCImpl
        // always holds a non-null activity.
        Preconditions.checkBuilderRequirement(activity, Activity.class);
        return new ActivityCImpl(activity);
      }
    }

    /**
     * Activity-level component. It keeps the Activity for the ViewModel factory and caches 64
     * Provider wrappers, ids 0 to 63, behind the ViewModel factory map. Each wrapper is made once
     * per ActivityCImpl, but every get() on it still builds a new object. Fragments of this
     * activity reuse the same cache.
     */
    private final class ActivityCImpl extends PresentApplication_HiltComponents.ActivityC {
      /**
       * Owner passed to the activity ViewModel factory in getProvideFactory(); it is never null,
       * because of the check in ActivityCBuilder.build().
       */
      private final Activity activity;

      /**
       * Like the outer fields, it stays null until first use and then holds a SwitchingProvider
       * whose id matches a case in this class's own switch, here case 0.
       */
      private volatile Provider<AddMusicViewModel_AssistedFactory> addMusicViewModel_AssistedFactoryProvider;

      private volatile Provider<AuthViewModel_AssistedFactory> authViewModel_AssistedFactoryProvider;

      /**
       * The id 2 provider is shared by the Auth, ForgotPassword, FriendList,
       * LoginAccountUnverified, Login, Register and UpdatePassword factories, so all seven receive
       * the same provider object within one activity.
       */
      private volatile Provider<AuthRepository> authRepositoryProvider;

      /**
       * The id 3 provider is used by more factories than any other dependency here, among them
       * Feed, Home, Profile, Search, Main and Notification, and it is always this one cached
       * object within an activity.
       */
      private volatile Provider<UserRepository> userRepositoryProvider;

      /**
       * The id 4 provider is handed to every factory that maps API errors; each get() builds a new
       * ErrorMapper with new Gson.
       */
      private volatile Provider<ErrorMapper> errorMapperProvider;

      private volatile Provider<BrandDetailViewModel_AssistedFactory> brandDetailViewModel_AssistedFactoryProvider;

      private volatile Provider<PresentRepository> presentRepositoryProvider;

      private volatile Provider<BrandRepository> brandRepositoryProvider;

      private volatile Provider<BrandListViewModel_AssistedFactory> brandListViewModel_AssistedFactoryProvider;

      private volatile Provider<CampaignDetailViewModel_AssistedFactory> campaignDetailViewModel_AssistedFactoryProvider;

      private volatile Provider<CampaignRepository> campaignRepositoryProvider;

      private volatile Provider<CampaignListViewModel_AssistedFactory> campaignListViewModel_AssistedFactoryProvider;

      private volatile Provider<CategoryViewModel_AssistedFactory> categoryViewModel_AssistedFactoryProvider;

      private volatile Provider<GetCategoriesFeedUseCase> getCategoriesFeedUseCaseProvider;

      private volatile Provider<ClaimViewModel_AssistedFactory> claimViewModel_AssistedFactoryProvider;

      private volatile Provider<CommentViewModel_AssistedFactory> commentViewModel_AssistedFactoryProvider;

      private volatile Provider<CoverVideoViewModel_AssistedFactory> coverVideoViewModel_AssistedFactoryProvider;

      private volatile Provider<DialogRedeemWithBodyViewModel_AssistedFactory> dialogRedeemWithBodyViewModel_AssistedFactoryProvider;

      private volatile Provider<EditCaptionViewModel_AssistedFactory> editCaptionViewModel_AssistedFactoryProvider;

      private volatile Provider<GetSuggestHashTagUseCase> getSuggestHashTagUseCaseProvider;

      private volatile Provider<EditPresentCaptionUseCase> editPresentCaptionUseCaseProvider;

      private volatile Provider<FanfareMusicViewModel_AssistedFactory> fanfareMusicViewModel_AssistedFactoryProvider;

      private volatile Provider<MusicRepository> musicRepositoryProvider;

      private volatile Provider<FeedLanscapeFullScreenViewModel_AssistedFactory> feedLanscapeFullScreenViewModel_AssistedFactoryProvider;

      private volatile Provider<FeedViewModel_AssistedFactory> feedViewModel_AssistedFactoryProvider;

      private volatile Provider<ForgotPasswordViewModel_AssistedFactory> forgotPasswordViewModel_AssistedFactoryProvider;

      private volatile Provider<FriendListViewModel_AssistedFactory> friendListViewModel_AssistedFactoryProvider;

      private volatile Provider<FullScreenViewModel_AssistedFactory> fullScreenViewModel_AssistedFactoryProvider;

      private volatile Provider<GetProductInPresentUseCase> getProductInPresentUseCaseProvider;

      private volatile Provider<HomeViewModel_AssistedFactory> homeViewModel_AssistedFactoryProvider;

      private volatile Provider<LikeViewModel_AssistedFactory> likeViewModel_AssistedFactoryProvider;

      private volatile Provider<LoginAccountUnverifiedViewModel_AssistedFactory> loginAccountUnverifiedViewModel_AssistedFactoryProvider;

      private volatile Provider<LoginViewModel_AssistedFactory> loginViewModel_AssistedFactoryProvider;

      private volatile Provider<MainViewModel_AssistedFactory> mainViewModel_AssistedFactoryProvider;

      private volatile Provider<AppRepository> appRepositoryProvider;

      private volatile Provider<FcmRegistrationUseCase> fcmRegistrationUseCaseProvider;

      private volatile Provider<MusicListViewModel_AssistedFactory> musicListViewModel_AssistedFactoryProvider;

      private volatile Provider<MusicSearchViewModel_AssistedFactory> musicSearchViewModel_AssistedFactoryProvider;

      private volatile Provider<MusicViewModel_AssistedFactory> musicViewModel_AssistedFactoryProvider;

      private volatile Provider<NotificationViewModel_AssistedFactory> notificationViewModel_AssistedFactoryProvider;

      private volatile Provider<GetNotificationUseCase> getNotificationUseCaseProvider;

      private volatile Provider<GetUnreadNotificationUseCase> getUnreadNotificationUseCaseProvider;

      private volatile Provider<PostReadNotificationUseCase> postReadNotificationUseCaseProvider;

      private volatile Provider<PostActorFollowToggleUseCase> postActorFollowToggleUseCaseProvider;

      private volatile Provider<ProductViewModel_AssistedFactory> productViewModel_AssistedFactoryProvider;

      private volatile Provider<PostViewedProductInPresent> postViewedProductInPresentProvider;

      private volatile Provider<ClickBuyProductUseCase> clickBuyProductUseCaseProvider;

      private volatile Provider<ProfileViewModel_AssistedFactory> profileViewModel_AssistedFactoryProvider;

      private volatile Provider<RecommendViewModel_AssistedFactory> recommendViewModel_AssistedFactoryProvider;

      private volatile Provider<RedeemViewModel_AssistedFactory> redeemViewModel_AssistedFactoryProvider;

      private volatile Provider<RegisterViewModel_AssistedFactory> registerViewModel_AssistedFactoryProvider;

      private volatile Provider<SearchViewModel_AssistedFactory> searchViewModel_AssistedFactoryProvider;

      private volatile Provider<SettingViewModel_AssistedFactory> settingViewModel_AssistedFactoryProvider;

      private volatile Provider<ShopViewModel_AssistedFactory> shopViewModel_AssistedFactoryProvider;

      private volatile Provider<StartScreenViewModel_AssistedFactory> startScreenViewModel_AssistedFactoryProvider;

      private volatile Provider<InactiveManager> inactiveManagerProvider;

      private volatile Provider<UpdatePasswordViewModel_AssistedFactory> updatePasswordViewModel_AssistedFactoryProvider;

      private volatile Provider<UserListViewModel_AssistedFactory> userListViewModel_AssistedFactoryProvider;

      private volatile Provider<UserPickViewModel_AssistedFactory> userPickViewModel_AssistedFactoryProvider;

      private volatile Provider<VideoFilePickerViewModel_AssistedFactory> videoFilePickerViewModel_AssistedFactoryProvider;

      private volatile Provider<GalleryRepository> galleryRepositoryProvider;

      private volatile Provider<VideoProcessingViewModel_AssistedFactory> videoProcessingViewModel_AssistedFactoryProvider;

      private volatile Provider<VideoUploadViewModel_AssistedFactory> videoUploadViewModel_AssistedFactoryProvider;

      private volatile Provider<PostPresentUseCase> postPresentUseCaseProvider;

      /**
       * Only ActivityCBuilder.build() calls this, and the activity it passes has already been
       * checked as non-null.
       */
      private ActivityCImpl(Activity activityParam) {
        this.activity = activityParam;
      }

      /**
       * Takes the application Context provider, not a Context, so building this factory resolves
       * no Context itself.
       */
      private AddMusicViewModel_AssistedFactory getAddMusicViewModel_AssistedFactory() {
        return AddMusicViewModel_AssistedFactory_Factory.newInstance(DaggerPresentApplication_HiltComponents_ApplicationC.this.getApplicationContextContextProvider());
      }

      /**
       * Id 0 in this class's switch. It is the first entry of the ViewModel map, keyed by
       * AddMusicViewModel's class name.
       */
      private Provider<AddMusicViewModel_AssistedFactory> getAddMusicViewModel_AssistedFactoryProvider(
          ) {
        Object local = addMusicViewModel_AssistedFactoryProvider;
        if (local == null) {
          local = new SwitchingProvider<AddMusicViewModel_AssistedFactory>(0);
          addMusicViewModel_AssistedFactoryProvider = (Provider) local;
        }
        return (Provider<AddMusicViewModel_AssistedFactory>) local;
      }

      /**
       * Three outer getter calls: a ContentResolver, an ApiService and an AppPreference. The
       * ApiService chain asks for its own AppPreference, so building one AuthRepository makes two
       * provideAppPreference calls and one provideHttpClient call.
       */
      private AuthRepository getAuthRepository() {
        return new AuthRepository(DaggerPresentApplication_HiltComponents_ApplicationC.this.getContentResolver(), DaggerPresentApplication_HiltComponents_ApplicationC.this.getApiService(), DaggerPresentApplication_HiltComponents_ApplicationC.this.getAppPreference());
      }

      /**
       * Id 2. It is created the first time any of the seven auth-related factories is built in
       * this activity.
       */
      private Provider<AuthRepository> getAuthRepositoryProvider() {
        Object local = authRepositoryProvider;
        if (local == null) {
          local = new SwitchingProvider<AuthRepository>(2);
          authRepositoryProvider = (Provider) local;
        }
        return (Provider<AuthRepository>) local;
      }

      /**
       * Built from an ApiService and an AppPreference; as with AuthRepository, two AppPreference
       * requests happen per instance, one inside the ApiService chain.
       */
      private UserRepository getUserRepository() {
        return new UserRepository(DaggerPresentApplication_HiltComponents_ApplicationC.this.getApiService(), DaggerPresentApplication_HiltComponents_ApplicationC.this.getAppPreference());
      }

      /**
       * Id 3. Once it is made, later factory builds in the same activity reuse this cached
       * provider object.
       */
      private Provider<UserRepository> getUserRepositoryProvider() {
        Object local = userRepositoryProvider;
        if (local == null) {
          local = new SwitchingProvider<UserRepository>(3);
          userRepositoryProvider = (Provider) local;
        }
        return (Provider<UserRepository>) local;
      }

      /**
       * Wraps a Gson from AppModule; a new Gson request runs on every call.
       */
      private ErrorMapper getErrorMapper() {
        return new ErrorMapper(AppModule_ProvideGsonFactory.provideGson(DaggerPresentApplication_HiltComponents_ApplicationC.this.appModule));
      }

      /**
       * Id 4. It is passed to the factories whose ViewModels map errors, among them Auth,
       * CampaignDetail, Comment, FullScreen, Login, Main, Product, Register, Setting and
       * VideoUpload.
       */
      private Provider<ErrorMapper> getErrorMapperProvider() {
        Object local = errorMapperProvider;
        if (local == null) {
          local = new SwitchingProvider<ErrorMapper>(4);
          errorMapperProvider = (Provider) local;
        }
        return (Provider<ErrorMapper>) local;
      }

      /**
       * Only providers are passed, so building this factory builds no repository. As a worked
       * case, the first call creates outer provider 3 and inner providers 2, 3 and 4 if they are
       * still null, then returns a new factory holding those four.
       */
      private AuthViewModel_AssistedFactory getAuthViewModel_AssistedFactory() {
        return AuthViewModel_AssistedFactory_Factory.newInstance(DaggerPresentApplication_HiltComponents_ApplicationC.this.getResourcesProvider(), getAuthRepositoryProvider(), getUserRepositoryProvider(), getErrorMapperProvider());
      }

      /**
       * Id 1. Its get() runs the method above, which in turn fills up to four other provider
       * fields.
       */
      private Provider<AuthViewModel_AssistedFactory> getAuthViewModel_AssistedFactoryProvider() {
        Object local = authViewModel_AssistedFactoryProvider;
        if (local == null) {
          local = new SwitchingProvider<AuthViewModel_AssistedFactory>(1);
          authViewModel_AssistedFactoryProvider = (Provider) local;
        }
        return (Provider<AuthViewModel_AssistedFactory>) local;
      }

      /**
       * Built from a new ApiService alone, with no AppPreference passed directly.
       */
      private PresentRepository getPresentRepository() {
        return new PresentRepository(DaggerPresentApplication_HiltComponents_ApplicationC.this.getApiService());
      }

      /**
       * Id 6. It is shared by the BrandDetail, CampaignDetail, Comment, FanfareMusic, Feed,
       * FullScreen, Home, Notification and Profile factories.
       */
      private Provider<PresentRepository> getPresentRepositoryProvider() {
        Object local = presentRepositoryProvider;
        if (local == null) {
          local = new SwitchingProvider<PresentRepository>(6);
          presentRepositoryProvider = (Provider) local;
        }
        return (Provider<PresentRepository>) local;
      }

      /**
       * Built from a new ApiService only, like PresentRepository.
       */
      private BrandRepository getBrandRepository() {
        return new BrandRepository(DaggerPresentApplication_HiltComponents_ApplicationC.this.getApiService());
      }

      /**
       * Id 7. It is shared by most content screens, including the brand, campaign, comment,
       * search, caption and upload factories.
       */
      private Provider<BrandRepository> getBrandRepositoryProvider() {
        Object local = brandRepositoryProvider;
        if (local == null) {
          local = new SwitchingProvider<BrandRepository>(7);
          brandRepositoryProvider = (Provider) local;
        }
        return (Provider<BrandRepository>) local;
      }

      /**
       * Three repository providers, ids 6, 7 and 3; the providers for ids 6 and 7 are made here
       * when the BrandDetail entry is the first to need them.
       */
      private BrandDetailViewModel_AssistedFactory getBrandDetailViewModel_AssistedFactory() {
        return BrandDetailViewModel_AssistedFactory_Factory.newInstance(getPresentRepositoryProvider(), getBrandRepositoryProvider(), getUserRepositoryProvider());
      }

      /**
       * Id 5, created before ids 6 and 7, which the factory it returns depends on; ids follow the
       * order in which getters were written, not their dependencies.
       */
      private Provider<BrandDetailViewModel_AssistedFactory> getBrandDetailViewModel_AssistedFactoryProvider(
          ) {
        Object local = brandDetailViewModel_AssistedFactoryProvider;
        if (local == null) {
          local = new SwitchingProvider<BrandDetailViewModel_AssistedFactory>(5);
          brandDetailViewModel_AssistedFactoryProvider = (Provider) local;
        }
        return (Provider<BrandDetailViewModel_AssistedFactory>) local;
      }

      /**
       * Needs only the user and brand repositories, both as providers.
       */
      private BrandListViewModel_AssistedFactory getBrandListViewModel_AssistedFactory() {
        return BrandListViewModel_AssistedFactory_Factory.newInstance(getUserRepositoryProvider(), getBrandRepositoryProvider());
      }

      /**
       * Id 8. It is keyed in the map by BrandListViewModel's class name.
       */
      private Provider<BrandListViewModel_AssistedFactory> getBrandListViewModel_AssistedFactoryProvider(
          ) {
        Object local = brandListViewModel_AssistedFactoryProvider;
        if (local == null) {
          local = new SwitchingProvider<BrandListViewModel_AssistedFactory>(8);
          brandListViewModel_AssistedFactoryProvider = (Provider) local;
        }
        return (Provider<BrandListViewModel_AssistedFactory>) local;
      }

      /**
       * Built from a new ApiService; the CampaignDetail, CampaignList and Home factories use it.
       */
      private CampaignRepository getCampaignRepository() {
        return new CampaignRepository(DaggerPresentApplication_HiltComponents_ApplicationC.this.getApiService());
      }

      /**
       * Id 10, numbered after the CampaignDetail factory's id 9, which first asks for it.
       */
      private Provider<CampaignRepository> getCampaignRepositoryProvider() {
        Object local = campaignRepositoryProvider;
        if (local == null) {
          local = new SwitchingProvider<CampaignRepository>(10);
          campaignRepositoryProvider = (Provider) local;
        }
        return (Provider<CampaignRepository>) local;
      }

      /**
       * Five providers in all; CampaignRepository is the only one not shared with BrandDetail's
       * factory, apart from the error mapper.
       */
      private CampaignDetailViewModel_AssistedFactory getCampaignDetailViewModel_AssistedFactory() {
        return CampaignDetailViewModel_AssistedFactory_Factory.newInstance(getUserRepositoryProvider(), getCampaignRepositoryProvider(), getPresentRepositoryProvider(), getBrandRepositoryProvider(), getErrorMapperProvider());
      }

      /**
       * Id 9. Its get() also creates providers 3, 10, 6, 7 and 4 when they are still null.
       */
      private Provider<CampaignDetailViewModel_AssistedFactory> getCampaignDetailViewModel_AssistedFactoryProvider(
          ) {
        Object local = campaignDetailViewModel_AssistedFactoryProvider;
        if (local == null) {
          local = new SwitchingProvider<CampaignDetailViewModel_AssistedFactory>(9);
          campaignDetailViewModel_AssistedFactoryProvider = (Provider) local;
        }
        return (Provider<CampaignDetailViewModel_AssistedFactory>) local;
      }

      /**
       * Combines outer Resources provider 3 with the campaign repository provider.
       */
      private CampaignListViewModel_AssistedFactory getCampaignListViewModel_AssistedFactory() {
        return CampaignListViewModel_AssistedFactory_Factory.newInstance(DaggerPresentApplication_HiltComponents_ApplicationC.this.getResourcesProvider(), getCampaignRepositoryProvider());
      }

      /**
       * Id 11. It is keyed in the map by CampaignListViewModel's class name.
       */
      private Provider<CampaignListViewModel_AssistedFactory> getCampaignListViewModel_AssistedFactoryProvider(
          ) {
        Object local = campaignListViewModel_AssistedFactoryProvider;
        if (local == null) {
          local = new SwitchingProvider<CampaignListViewModel_AssistedFactory>(11);
          campaignListViewModel_AssistedFactoryProvider = (Provider) local;
        }
        return (Provider<CampaignListViewModel_AssistedFactory>) local;
      }

      /**
       * Use case built from a new ApiService. The Category and Home factories share its provider.
       */
      private GetCategoriesFeedUseCase getGetCategoriesFeedUseCase() {
        return new GetCategoriesFeedUseCase(DaggerPresentApplication_HiltComponents_ApplicationC.this.getApiService());
      }

      /**
       * Id 13. Home's factory reuses this same cached provider instead of creating another.
       */
      private Provider<GetCategoriesFeedUseCase> getGetCategoriesFeedUseCaseProvider() {
        Object local = getCategoriesFeedUseCaseProvider;
        if (local == null) {
          local = new SwitchingProvider<GetCategoriesFeedUseCase>(13);
          getCategoriesFeedUseCaseProvider = (Provider) local;
        }
        return (Provider<GetCategoriesFeedUseCase>) local;
      }

      /**
       * Its only dependency is the categories feed use case provider.
       */
      private CategoryViewModel_AssistedFactory getCategoryViewModel_AssistedFactory() {
        return CategoryViewModel_AssistedFactory_Factory.newInstance(getGetCategoriesFeedUseCaseProvider());
      }

      /**
       * Id 12. It is keyed in the map by CategoryViewModel's class name.
       */
      private Provider<CategoryViewModel_AssistedFactory> getCategoryViewModel_AssistedFactoryProvider(
          ) {
        Object local = categoryViewModel_AssistedFactoryProvider;
        if (local == null) {
          local = new SwitchingProvider<CategoryViewModel_AssistedFactory>(12);
          categoryViewModel_AssistedFactoryProvider = (Provider) local;
        }
        return (Provider<CategoryViewModel_AssistedFactory>) local;
      }

      /**
       * Needs just the user repository provider.
       */
      private ClaimViewModel_AssistedFactory getClaimViewModel_AssistedFactory() {
        return ClaimViewModel_AssistedFactory_Factory.newInstance(getUserRepositoryProvider());
      }

      /**
       * Id 14. It is keyed by ClaimViewModel's class name.
       */
      private Provider<ClaimViewModel_AssistedFactory> getClaimViewModel_AssistedFactoryProvider(
          ) {
        Object local = claimViewModel_AssistedFactoryProvider;
        if (local == null) {
          local = new SwitchingProvider<ClaimViewModel_AssistedFactory>(14);
          claimViewModel_AssistedFactoryProvider = (Provider) local;
        }
        return (Provider<ClaimViewModel_AssistedFactory>) local;
      }

      /**
       * Five providers: outer Resources, then the present, user and brand repositories, then the
       * error mapper.
       */
      private CommentViewModel_AssistedFactory getCommentViewModel_AssistedFactory() {
        return CommentViewModel_AssistedFactory_Factory.newInstance(DaggerPresentApplication_HiltComponents_ApplicationC.this.getResourcesProvider(), getPresentRepositoryProvider(), getUserRepositoryProvider(), getBrandRepositoryProvider(), getErrorMapperProvider());
      }

      /**
       * Id 15. It is keyed in the map by CommentViewModel's class name.
       */
      private Provider<CommentViewModel_AssistedFactory> getCommentViewModel_AssistedFactoryProvider(
          ) {
        Object local = commentViewModel_AssistedFactoryProvider;
        if (local == null) {
          local = new SwitchingProvider<CommentViewModel_AssistedFactory>(15);
          commentViewModel_AssistedFactoryProvider = (Provider) local;
        }
        return (Provider<CommentViewModel_AssistedFactory>) local;
      }

      /**
       * Like AddMusic and VideoProcessing, it takes only the application Context provider.
       */
      private CoverVideoViewModel_AssistedFactory getCoverVideoViewModel_AssistedFactory() {
        return CoverVideoViewModel_AssistedFactory_Factory.newInstance(DaggerPresentApplication_HiltComponents_ApplicationC.this.getApplicationContextContextProvider());
      }

      /**
       * Id 16. It is keyed by CoverVideoViewModel's class name.
       */
      private Provider<CoverVideoViewModel_AssistedFactory> getCoverVideoViewModel_AssistedFactoryProvider(
          ) {
        Object local = coverVideoViewModel_AssistedFactoryProvider;
        if (local == null) {
          local = new SwitchingProvider<CoverVideoViewModel_AssistedFactory>(16);
          coverVideoViewModel_AssistedFactoryProvider = (Provider) local;
        }
        return (Provider<CoverVideoViewModel_AssistedFactory>) local;
      }

      /**
       * Like Redeem's factory, it takes outer providers 2, 4 and 5 for Context, ApiService and
       * AppPreference rather than a repository, so it talks to the API layer without a repository
       * between them.
       */
      private DialogRedeemWithBodyViewModel_AssistedFactory getDialogRedeemWithBodyViewModel_AssistedFactory(
          ) {
        return DialogRedeemWithBodyViewModel_AssistedFactory_Factory.newInstance(DaggerPresentApplication_HiltComponents_ApplicationC.this.getApplicationContextContextProvider(), DaggerPresentApplication_HiltComponents_ApplicationC.this.getApiServiceProvider(), DaggerPresentApplication_HiltComponents_ApplicationC.this.getAppPreferenceProvider());
      }

      /**
       * Id 17. Its get() creates outer providers 2, 4 and 5 if they are still missing.
       */
      private Provider<DialogRedeemWithBodyViewModel_AssistedFactory> getDialogRedeemWithBodyViewModel_AssistedFactoryProvider(
          ) {
        Object local = dialogRedeemWithBodyViewModel_AssistedFactoryProvider;
        if (local == null) {
          local = new SwitchingProvider<DialogRedeemWithBodyViewModel_AssistedFactory>(17);
          dialogRedeemWithBodyViewModel_AssistedFactoryProvider = (Provider) local;
        }
        return (Provider<DialogRedeemWithBodyViewModel_AssistedFactory>) local;
      }

      /**
       * Built from a new ApiService. The EditCaption, Search and VideoUpload factories share its
       * provider.
       */
      private GetSuggestHashTagUseCase getGetSuggestHashTagUseCase() {
        return new GetSuggestHashTagUseCase(DaggerPresentApplication_HiltComponents_ApplicationC.this.getApiService());
      }

      /**
       * Id 19, numbered after the EditCaption factory's id 18, which first needs it.
       */
      private Provider<GetSuggestHashTagUseCase> getGetSuggestHashTagUseCaseProvider() {
        Object local = getSuggestHashTagUseCaseProvider;
        if (local == null) {
          local = new SwitchingProvider<GetSuggestHashTagUseCase>(19);
          getSuggestHashTagUseCaseProvider = (Provider) local;
        }
        return (Provider<GetSuggestHashTagUseCase>) local;
      }

      /**
       * Built from a new ApiService; only the EditCaption factory uses it.
       */
      private EditPresentCaptionUseCase getEditPresentCaptionUseCase() {
        return new EditPresentCaptionUseCase(DaggerPresentApplication_HiltComponents_ApplicationC.this.getApiService());
      }

      /**
       * Id 20. It is created alongside id 19 when the EditCaption factory is built.
       */
      private Provider<EditPresentCaptionUseCase> getEditPresentCaptionUseCaseProvider() {
        Object local = editPresentCaptionUseCaseProvider;
        if (local == null) {
          local = new SwitchingProvider<EditPresentCaptionUseCase>(20);
          editPresentCaptionUseCaseProvider = (Provider) local;
        }
        return (Provider<EditPresentCaptionUseCase>) local;
      }

      /**
       * Combines hashtag suggestion, brand repository and caption editing, all as providers.
       */
      private EditCaptionViewModel_AssistedFactory getEditCaptionViewModel_AssistedFactory() {
        return EditCaptionViewModel_AssistedFactory_Factory.newInstance(getGetSuggestHashTagUseCaseProvider(), getBrandRepositoryProvider(), getEditPresentCaptionUseCaseProvider());
      }

      /**
       * Id 18. It is keyed by EditCaptionViewModel's class name.
       */
      private Provider<EditCaptionViewModel_AssistedFactory> getEditCaptionViewModel_AssistedFactoryProvider(
          ) {
        Object local = editCaptionViewModel_AssistedFactoryProvider;
        if (local == null) {
          local = new SwitchingProvider<EditCaptionViewModel_AssistedFactory>(18);
          editCaptionViewModel_AssistedFactoryProvider = (Provider) local;
        }
        return (Provider<EditCaptionViewModel_AssistedFactory>) local;
      }

      /**
       * Built from a new ApiService. The FanfareMusic, MusicList and MusicSearch factories share
       * its provider.
       */
      private MusicRepository getMusicRepository() {
        return new MusicRepository(DaggerPresentApplication_HiltComponents_ApplicationC.this.getApiService());
      }

      /**
       * Id 22, created when the FanfareMusic, MusicList or MusicSearch factory is first built.
       */
      private Provider<MusicRepository> getMusicRepositoryProvider() {
        Object local = musicRepositoryProvider;
        if (local == null) {
          local = new SwitchingProvider<MusicRepository>(22);
          musicRepositoryProvider = (Provider) local;
        }
        return (Provider<MusicRepository>) local;
      }

      /**
       * Takes the present and music repository providers.
       */
      private FanfareMusicViewModel_AssistedFactory getFanfareMusicViewModel_AssistedFactory() {
        return FanfareMusicViewModel_AssistedFactory_Factory.newInstance(getPresentRepositoryProvider(), getMusicRepositoryProvider());
      }

      /**
       * Id 21. It is keyed by FanfareMusicViewModel's class name.
       */
      private Provider<FanfareMusicViewModel_AssistedFactory> getFanfareMusicViewModel_AssistedFactoryProvider(
          ) {
        Object local = fanfareMusicViewModel_AssistedFactoryProvider;
        if (local == null) {
          local = new SwitchingProvider<FanfareMusicViewModel_AssistedFactory>(21);
          fanfareMusicViewModel_AssistedFactoryProvider = (Provider) local;
        }
        return (Provider<FanfareMusicViewModel_AssistedFactory>) local;
      }

      /**
       * Id 23. There is no get method for this factory: case 23 calls its no-argument
       * newInstance() directly, since it takes no dependencies.
       */
      private Provider<FeedLanscapeFullScreenViewModel_AssistedFactory> getFeedLanscapeFullScreenViewModel_AssistedFactoryProvider(
          ) {
        Object local = feedLanscapeFullScreenViewModel_AssistedFactoryProvider;
        if (local == null) {
          local = new SwitchingProvider<FeedLanscapeFullScreenViewModel_AssistedFactory>(23);
          feedLanscapeFullScreenViewModel_AssistedFactoryProvider = (Provider) local;
        }
        return (Provider<FeedLanscapeFullScreenViewModel_AssistedFactory>) local;
      }

      /**
       * Needs the present and user repository providers.
       */
      private FeedViewModel_AssistedFactory getFeedViewModel_AssistedFactory() {
        return FeedViewModel_AssistedFactory_Factory.newInstance(getPresentRepositoryProvider(), getUserRepositoryProvider());
      }

      /**
       * Id 24. It is keyed by FeedViewModel's class name.
       */
      private Provider<FeedViewModel_AssistedFactory> getFeedViewModel_AssistedFactoryProvider() {
        Object local = feedViewModel_AssistedFactoryProvider;
        if (local == null) {
          local = new SwitchingProvider<FeedViewModel_AssistedFactory>(24);
          feedViewModel_AssistedFactoryProvider = (Provider) local;
        }
        return (Provider<FeedViewModel_AssistedFactory>) local;
      }

      /**
       * Takes the auth repository and error mapper, then outer Resources provider 3 last.
       */
      private ForgotPasswordViewModel_AssistedFactory getForgotPasswordViewModel_AssistedFactory() {
        return ForgotPasswordViewModel_AssistedFactory_Factory.newInstance(getAuthRepositoryProvider(), getErrorMapperProvider(), DaggerPresentApplication_HiltComponents_ApplicationC.this.getResourcesProvider());
      }

      /**
       * Id 25. It is keyed by ForgotPasswordViewModel's class name.
       */
      private Provider<ForgotPasswordViewModel_AssistedFactory> getForgotPasswordViewModel_AssistedFactoryProvider(
          ) {
        Object local = forgotPasswordViewModel_AssistedFactoryProvider;
        if (local == null) {
          local = new SwitchingProvider<ForgotPasswordViewModel_AssistedFactory>(25);
          forgotPasswordViewModel_AssistedFactoryProvider = (Provider) local;
        }
        return (Provider<ForgotPasswordViewModel_AssistedFactory>) local;
      }

      /**
       * Combines the application Context provider with the user and auth repository providers.
       */
      private FriendListViewModel_AssistedFactory getFriendListViewModel_AssistedFactory() {
        return FriendListViewModel_AssistedFactory_Factory.newInstance(DaggerPresentApplication_HiltComponents_ApplicationC.this.getApplicationContextContextProvider(), getUserRepositoryProvider(), getAuthRepositoryProvider());
      }

      /**
       * Id 26. It is keyed by FriendListViewModel's class name.
       */
      private Provider<FriendListViewModel_AssistedFactory> getFriendListViewModel_AssistedFactoryProvider(
          ) {
        Object local = friendListViewModel_AssistedFactoryProvider;
        if (local == null) {
          local = new SwitchingProvider<FriendListViewModel_AssistedFactory>(26);
          friendListViewModel_AssistedFactoryProvider = (Provider) local;
        }
        return (Provider<FriendListViewModel_AssistedFactory>) local;
      }

      /**
       * Built from a new ApiService. The FullScreen and Product factories share its provider.
       */
      private GetProductInPresentUseCase getGetProductInPresentUseCase() {
        return new GetProductInPresentUseCase(DaggerPresentApplication_HiltComponents_ApplicationC.this.getApiService());
      }

      /**
       * Id 28, numbered after the FullScreen factory's id 27, which first uses it.
       */
      private Provider<GetProductInPresentUseCase> getGetProductInPresentUseCaseProvider() {
        Object local = getProductInPresentUseCaseProvider;
        if (local == null) {
          local = new SwitchingProvider<GetProductInPresentUseCase>(28);
          getProductInPresentUseCaseProvider = (Provider) local;
        }
        return (Provider<GetProductInPresentUseCase>) local;
      }

      /**
       * Six providers, tied with VideoUpload's factory for the most after Notification's.
       */
      private FullScreenViewModel_AssistedFactory getFullScreenViewModel_AssistedFactory() {
        return FullScreenViewModel_AssistedFactory_Factory.newInstance(DaggerPresentApplication_HiltComponents_ApplicationC.this.getResourcesProvider(), getBrandRepositoryProvider(), getUserRepositoryProvider(), getPresentRepositoryProvider(), getGetProductInPresentUseCaseProvider(), getErrorMapperProvider());
      }

      /**
       * Id 27. Its get() may create up to six other providers on the first call.
       */
      private Provider<FullScreenViewModel_AssistedFactory> getFullScreenViewModel_AssistedFactoryProvider(
          ) {
        Object local = fullScreenViewModel_AssistedFactoryProvider;
        if (local == null) {
          local = new SwitchingProvider<FullScreenViewModel_AssistedFactory>(27);
          fullScreenViewModel_AssistedFactoryProvider = (Provider) local;
        }
        return (Provider<FullScreenViewModel_AssistedFactory>) local;
      }

      /**
       * Four providers: categories feed, present, campaign and user repositories. The first two
       * are shared with Category's and Feed's factories.
       */
      private HomeViewModel_AssistedFactory getHomeViewModel_AssistedFactory() {
        return HomeViewModel_AssistedFactory_Factory.newInstance(getGetCategoriesFeedUseCaseProvider(), getPresentRepositoryProvider(), getCampaignRepositoryProvider(), getUserRepositoryProvider());
      }

      /**
       * Id 29. It is keyed by HomeViewModel's class name.
       */
      private Provider<HomeViewModel_AssistedFactory> getHomeViewModel_AssistedFactoryProvider() {
        Object local = homeViewModel_AssistedFactoryProvider;
        if (local == null) {
          local = new SwitchingProvider<HomeViewModel_AssistedFactory>(29);
          homeViewModel_AssistedFactoryProvider = (Provider) local;
        }
        return (Provider<HomeViewModel_AssistedFactory>) local;
      }

      /**
       * Takes outer Resources plus the user and brand repositories.
       */
      private LikeViewModel_AssistedFactory getLikeViewModel_AssistedFactory() {
        return LikeViewModel_AssistedFactory_Factory.newInstance(DaggerPresentApplication_HiltComponents_ApplicationC.this.getResourcesProvider(), getUserRepositoryProvider(), getBrandRepositoryProvider());
      }

      /**
       * Id 30. It is keyed by LikeViewModel's class name.
       */
      private Provider<LikeViewModel_AssistedFactory> getLikeViewModel_AssistedFactoryProvider() {
        Object local = likeViewModel_AssistedFactoryProvider;
        if (local == null) {
          local = new SwitchingProvider<LikeViewModel_AssistedFactory>(30);
          likeViewModel_AssistedFactoryProvider = (Provider) local;
        }
        return (Provider<LikeViewModel_AssistedFactory>) local;
      }

      /**
       * The smallest auth factory: just the auth repository and error mapper.
       */
      private LoginAccountUnverifiedViewModel_AssistedFactory getLoginAccountUnverifiedViewModel_AssistedFactory(
          ) {
        return LoginAccountUnverifiedViewModel_AssistedFactory_Factory.newInstance(getAuthRepositoryProvider(), getErrorMapperProvider());
      }

      /**
       * Id 31. It is keyed by LoginAccountUnverifiedViewModel's class name.
       */
      private Provider<LoginAccountUnverifiedViewModel_AssistedFactory> getLoginAccountUnverifiedViewModel_AssistedFactoryProvider(
          ) {
        Object local = loginAccountUnverifiedViewModel_AssistedFactoryProvider;
        if (local == null) {
          local = new SwitchingProvider<LoginAccountUnverifiedViewModel_AssistedFactory>(31);
          loginAccountUnverifiedViewModel_AssistedFactoryProvider = (Provider) local;
        }
        return (Provider<LoginAccountUnverifiedViewModel_AssistedFactory>) local;
      }

      /**
       * Same dependencies as Register's factory, in the same order: auth repository, user
       * repository, error mapper, then outer Resources.
       */
      private LoginViewModel_AssistedFactory getLoginViewModel_AssistedFactory() {
        return LoginViewModel_AssistedFactory_Factory.newInstance(getAuthRepositoryProvider(), getUserRepositoryProvider(), getErrorMapperProvider(), DaggerPresentApplication_HiltComponents_ApplicationC.this.getResourcesProvider());
      }

      /**
       * Id 32. It is keyed by LoginViewModel's class name.
       */
      private Provider<LoginViewModel_AssistedFactory> getLoginViewModel_AssistedFactoryProvider() {
        Object local = loginViewModel_AssistedFactoryProvider;
        if (local == null) {
          local = new SwitchingProvider<LoginViewModel_AssistedFactory>(32);
          loginViewModel_AssistedFactoryProvider = (Provider) local;
        }
        return (Provider<LoginViewModel_AssistedFactory>) local;
      }

      /**
       * Built from a new ApiService and a new AppPreference, giving two AppPreference requests per
       * instance. The Main, Notification, Setting and VideoUpload factories share its provider.
       */
      private AppRepository getAppRepository() {
        return new AppRepository(DaggerPresentApplication_HiltComponents_ApplicationC.this.getApiService(), DaggerPresentApplication_HiltComponents_ApplicationC.this.getAppPreference());
      }

      /**
       * Id 34, created when the Main, Notification, Setting or VideoUpload factory is first built.
       */
      private Provider<AppRepository> getAppRepositoryProvider() {
        Object local = appRepositoryProvider;
        if (local == null) {
          local = new SwitchingProvider<AppRepository>(34);
          appRepositoryProvider = (Provider) local;
        }
        return (Provider<AppRepository>) local;
      }

      /**
       * Same body as ServiceCImpl's method of this name; each call builds a new use case from a
       * new ApiService and AppPreference.
       */
      private FcmRegistrationUseCase getFcmRegistrationUseCase() {
        return new FcmRegistrationUseCase(DaggerPresentApplication_HiltComponents_ApplicationC.this.getApiService(), DaggerPresentApplication_HiltComponents_ApplicationC.this.getAppPreference());
      }

      /**
       * Id 35. Only the Main factory uses it.
       */
      private Provider<FcmRegistrationUseCase> getFcmRegistrationUseCaseProvider() {
        Object local = fcmRegistrationUseCaseProvider;
        if (local == null) {
          local = new SwitchingProvider<FcmRegistrationUseCase>(35);
          fcmRegistrationUseCaseProvider = (Provider) local;
        }
        return (Provider<FcmRegistrationUseCase>) local;
      }

      /**
       * Four providers: app repository, user repository, FCM registration and error mapper.
       */
      private MainViewModel_AssistedFactory getMainViewModel_AssistedFactory() {
        return MainViewModel_AssistedFactory_Factory.newInstance(getAppRepositoryProvider(), getUserRepositoryProvider(), getFcmRegistrationUseCaseProvider(), getErrorMapperProvider());
      }

      /**
       * Id 33. It is keyed by MainViewModel's class name.
       */
      private Provider<MainViewModel_AssistedFactory> getMainViewModel_AssistedFactoryProvider() {
        Object local = mainViewModel_AssistedFactoryProvider;
        if (local == null) {
          local = new SwitchingProvider<MainViewModel_AssistedFactory>(33);
          mainViewModel_AssistedFactoryProvider = (Provider) local;
        }
        return (Provider<MainViewModel_AssistedFactory>) local;
      }

      /**
       * Application Context provider plus the music repository provider.
       */
      private MusicListViewModel_AssistedFactory getMusicListViewModel_AssistedFactory() {
        return MusicListViewModel_AssistedFactory_Factory.newInstance(DaggerPresentApplication_HiltComponents_ApplicationC.this.getApplicationContextContextProvider(), getMusicRepositoryProvider());
      }

      /**
       * Id 36. It is keyed by MusicListViewModel's class name.
       */
      private Provider<MusicListViewModel_AssistedFactory> getMusicListViewModel_AssistedFactoryProvider(
          ) {
        Object local = musicListViewModel_AssistedFactoryProvider;
        if (local == null) {
          local = new SwitchingProvider<MusicListViewModel_AssistedFactory>(36);
          musicListViewModel_AssistedFactoryProvider = (Provider) local;
        }
        return (Provider<MusicListViewModel_AssistedFactory>) local;
      }

      /**
       * Same two dependencies as MusicList's factory.
       */
      private MusicSearchViewModel_AssistedFactory getMusicSearchViewModel_AssistedFactory() {
        return MusicSearchViewModel_AssistedFactory_Factory.newInstance(DaggerPresentApplication_HiltComponents_ApplicationC.this.getApplicationContextContextProvider(), getMusicRepositoryProvider());
      }

      /**
       * Id 37. It is keyed by MusicSearchViewModel's class name.
       */
      private Provider<MusicSearchViewModel_AssistedFactory> getMusicSearchViewModel_AssistedFactoryProvider(
          ) {
        Object local = musicSearchViewModel_AssistedFactoryProvider;
        if (local == null) {
          local = new SwitchingProvider<MusicSearchViewModel_AssistedFactory>(37);
          musicSearchViewModel_AssistedFactoryProvider = (Provider) local;
        }
        return (Provider<MusicSearchViewModel_AssistedFactory>) local;
      }

      /**
       * Id 38. Like id 23 it has no get method; case 38 calls the no-argument newInstance()
       * directly.
       */
      private Provider<MusicViewModel_AssistedFactory> getMusicViewModel_AssistedFactoryProvider() {
        Object local = musicViewModel_AssistedFactoryProvider;
        if (local == null) {
          local = new SwitchingProvider<MusicViewModel_AssistedFactory>(38);
          musicViewModel_AssistedFactoryProvider = (Provider) local;
        }
        return (Provider<MusicViewModel_AssistedFactory>) local;
      }

      /**
       * Built from a new ApiService; only the Notification factory uses it.
       */
      private GetNotificationUseCase getGetNotificationUseCase() {
        return new GetNotificationUseCase(DaggerPresentApplication_HiltComponents_ApplicationC.this.getApiService());
      }

      private Provider<GetNotificationUseCase> getGetNotificationUseCaseProvider() {
        Object local = getNotificationUseCaseProvider;
        if (local == null) {
          local = new SwitchingProvider<GetNotificationUseCase>(40);
          getNotificationUseCaseProvider = (Provider) local;
        }
        return (Provider<GetNotificationUseCase>) local;
      }

      /**
       * Built from a new ApiService; only the Notification factory uses it.
       */
      private GetUnreadNotificationUseCase getGetUnreadNotificationUseCase() {
        return new GetUnreadNotificationUseCase(DaggerPresentApplication_HiltComponents_ApplicationC.this.getApiService());
      }

      private Provider<GetUnreadNotificationUseCase> getGetUnreadNotificationUseCaseProvider() {
        Object local = getUnreadNotificationUseCaseProvider;
        if (local == null) {
          local = new SwitchingProvider<GetUnreadNotificationUseCase>(41);
          getUnreadNotificationUseCaseProvider = (Provider) local;
        }
        return (Provider<GetUnreadNotificationUseCase>) local;
      }

      /**
       * Built from a new ApiService; only the Notification factory uses it.
       */
      private PostReadNotificationUseCase getPostReadNotificationUseCase() {
        return new PostReadNotificationUseCase(DaggerPresentApplication_HiltComponents_ApplicationC.this.getApiService());
      }

      private Provider<PostReadNotificationUseCase> getPostReadNotificationUseCaseProvider() {
        Object local = postReadNotificationUseCaseProvider;
        if (local == null) {
          local = new SwitchingProvider<PostReadNotificationUseCase>(42);
          postReadNotificationUseCaseProvider = (Provider) local;
        }
        return (Provider<PostReadNotificationUseCase>) local;
      }

      /**
       * Built from a new ApiService; only the Notification factory uses it.
       */
      private PostActorFollowToggleUseCase getPostActorFollowToggleUseCase() {
        return new PostActorFollowToggleUseCase(DaggerPresentApplication_HiltComponents_ApplicationC.this.getApiService());
      }

      private Provider<PostActorFollowToggleUseCase> getPostActorFollowToggleUseCaseProvider() {
        Object local = postActorFollowToggleUseCaseProvider;
        if (local == null) {
          local = new SwitchingProvider<PostActorFollowToggleUseCase>(43);
          postActorFollowToggleUseCaseProvider = (Provider) local;
        }
        return (Provider<PostActorFollowToggleUseCase>) local;
      }

      /**
       * Nine providers, the most of any factory in this class: Resources, four notification use
       * cases, then the app, brand, present and user repositories. Building it the first time can
       * create up to nine other providers.
       */
      private NotificationViewModel_AssistedFactory getNotificationViewModel_AssistedFactory() {
        return NotificationViewModel_AssistedFactory_Factory.newInstance(DaggerPresentApplication_HiltComponents_ApplicationC.this.getResourcesProvider(), getGetNotificationUseCaseProvider(), getGetUnreadNotificationUseCaseProvider(), getPostReadNotificationUseCaseProvider(), getPostActorFollowToggleUseCaseProvider(), getAppRepositoryProvider(), getBrandRepositoryProvider(), getPresentRepositoryProvider(), getUserRepositoryProvider());
      }

      /**
       * Id 39, numbered before its four use-case providers, ids 40 to 43, because this getter is
       * the first to request them.
       */
      private Provider<NotificationViewModel_AssistedFactory> getNotificationViewModel_AssistedFactoryProvider(
          ) {
        Object local = notificationViewModel_AssistedFactoryProvider;
        if (local == null) {
          local = new SwitchingProvider<NotificationViewModel_AssistedFactory>(39);
          notificationViewModel_AssistedFactoryProvider = (Provider) local;
        }
        return (Provider<NotificationViewModel_AssistedFactory>) local;
      }

      /**
       * Built from a new ApiService; only the Product factory uses it.
       */
      private PostViewedProductInPresent getPostViewedProductInPresent() {
        return new PostViewedProductInPresent(DaggerPresentApplication_HiltComponents_ApplicationC.this.getApiService());
      }

      private Provider<PostViewedProductInPresent> getPostViewedProductInPresentProvider() {
        Object local = postViewedProductInPresentProvider;
        if (local == null) {
          local = new SwitchingProvider<PostViewedProductInPresent>(45);
          postViewedProductInPresentProvider = (Provider) local;
        }
        return (Provider<PostViewedProductInPresent>) local;
      }

      /**
       * Built from a new ApiService; only the Product factory uses it.
       */
      private ClickBuyProductUseCase getClickBuyProductUseCase() {
        return new ClickBuyProductUseCase(DaggerPresentApplication_HiltComponents_ApplicationC.this.getApiService());
      }

      private Provider<ClickBuyProductUseCase> getClickBuyProductUseCaseProvider() {
        Object local = clickBuyProductUseCaseProvider;
        if (local == null) {
          local = new SwitchingProvider<ClickBuyProductUseCase>(46);
          clickBuyProductUseCaseProvider = (Provider) local;
        }
        return (Provider<ClickBuyProductUseCase>) local;
      }

      /**
       * Five providers; the product-in-present use case, id 28, is shared with FullScreen's
       * factory.
       */
      private ProductViewModel_AssistedFactory getProductViewModel_AssistedFactory() {
        return ProductViewModel_AssistedFactory_Factory.newInstance(getGetProductInPresentUseCaseProvider(), getPostViewedProductInPresentProvider(), getClickBuyProductUseCaseProvider(), getUserRepositoryProvider(), getErrorMapperProvider());
      }

      /**
       * Id 44. It is keyed by ProductViewModel's class name.
       */
      private Provider<ProductViewModel_AssistedFactory> getProductViewModel_AssistedFactoryProvider(
          ) {
        Object local = productViewModel_AssistedFactoryProvider;
        if (local == null) {
          local = new SwitchingProvider<ProductViewModel_AssistedFactory>(44);
          productViewModel_AssistedFactoryProvider = (Provider) local;
        }
        return (Provider<ProductViewModel_AssistedFactory>) local;
      }

      /**
       * Takes outer Resources plus the user and present repositories.
       */
      private ProfileViewModel_AssistedFactory getProfileViewModel_AssistedFactory() {
        return ProfileViewModel_AssistedFactory_Factory.newInstance(DaggerPresentApplication_HiltComponents_ApplicationC.this.getResourcesProvider(), getUserRepositoryProvider(), getPresentRepositoryProvider());
      }

      /**
       * Id 47. It is keyed by ProfileViewModel's class name.
       */
      private Provider<ProfileViewModel_AssistedFactory> getProfileViewModel_AssistedFactoryProvider(
          ) {
        Object local = profileViewModel_AssistedFactoryProvider;
        if (local == null) {
          local = new SwitchingProvider<ProfileViewModel_AssistedFactory>(47);
          profileViewModel_AssistedFactoryProvider = (Provider) local;
        }
        return (Provider<ProfileViewModel_AssistedFactory>) local;
      }

      /**
       * Takes only the outer ApiService provider, id 4, with no repository between.
       */
      private RecommendViewModel_AssistedFactory getRecommendViewModel_AssistedFactory() {
        return RecommendViewModel_AssistedFactory_Factory.newInstance(DaggerPresentApplication_HiltComponents_ApplicationC.this.getApiServiceProvider());
      }

      /**
       * Id 48. It is keyed by RecommendViewModel's class name.
       */
      private Provider<RecommendViewModel_AssistedFactory> getRecommendViewModel_AssistedFactoryProvider(
          ) {
        Object local = recommendViewModel_AssistedFactoryProvider;
        if (local == null) {
          local = new SwitchingProvider<RecommendViewModel_AssistedFactory>(48);
          recommendViewModel_AssistedFactoryProvider = (Provider) local;
        }
        return (Provider<RecommendViewModel_AssistedFactory>) local;
      }

      /**
       * Same three outer providers as the DialogRedeemWithBody factory: Context, ApiService and
       * AppPreference.
       */
      private RedeemViewModel_AssistedFactory getRedeemViewModel_AssistedFactory() {
        return RedeemViewModel_AssistedFactory_Factory.newInstance(DaggerPresentApplication_HiltComponents_ApplicationC.this.getApplicationContextContextProvider(), DaggerPresentApplication_HiltComponents_ApplicationC.this.getApiServiceProvider(), DaggerPresentApplication_HiltComponents_ApplicationC.this.getAppPreferenceProvider());
      }

      /**
       * Id 49. It is keyed by RedeemViewModel's class name.
       */
      private Provider<RedeemViewModel_AssistedFactory> getRedeemViewModel_AssistedFactoryProvider(
          ) {
        Object local = redeemViewModel_AssistedFactoryProvider;
        if (local == null) {
          local = new SwitchingProvider<RedeemViewModel_AssistedFactory>(49);
          redeemViewModel_AssistedFactoryProvider = (Provider) local;
        }
        return (Provider<RedeemViewModel_AssistedFactory>) local;
      }

      /**
       * Same argument list as the Login factory.
       */
      private RegisterViewModel_AssistedFactory getRegisterViewModel_AssistedFactory() {
        return RegisterViewModel_AssistedFactory_Factory.newInstance(getAuthRepositoryProvider(), getUserRepositoryProvider(), getErrorMapperProvider(), DaggerPresentApplication_HiltComponents_ApplicationC.this.getResourcesProvider());
      }

      /**
       * Id 50. It is keyed by RegisterViewModel's class name.
       */
      private Provider<RegisterViewModel_AssistedFactory> getRegisterViewModel_AssistedFactoryProvider(
          ) {
        Object local = registerViewModel_AssistedFactoryProvider;
        if (local == null) {
          local = new SwitchingProvider<RegisterViewModel_AssistedFactory>(50);
          registerViewModel_AssistedFactoryProvider = (Provider) local;
        }
        return (Provider<RegisterViewModel_AssistedFactory>) local;
      }

      /**
       * Takes the user and brand repositories plus the shared hashtag suggestion use case.
       */
      private SearchViewModel_AssistedFactory getSearchViewModel_AssistedFactory() {
        return SearchViewModel_AssistedFactory_Factory.newInstance(getUserRepositoryProvider(), getBrandRepositoryProvider(), getGetSuggestHashTagUseCaseProvider());
      }

      /**
       * Id 51. It is keyed by SearchViewModel's class name.
       */
      private Provider<SearchViewModel_AssistedFactory> getSearchViewModel_AssistedFactoryProvider(
          ) {
        Object local = searchViewModel_AssistedFactoryProvider;
        if (local == null) {
          local = new SwitchingProvider<SearchViewModel_AssistedFactory>(51);
          searchViewModel_AssistedFactoryProvider = (Provider) local;
        }
        return (Provider<SearchViewModel_AssistedFactory>) local;
      }

      /**
       * Takes the Context provider, the user and app repositories, and the error mapper.
       */
      private SettingViewModel_AssistedFactory getSettingViewModel_AssistedFactory() {
        return SettingViewModel_AssistedFactory_Factory.newInstance(DaggerPresentApplication_HiltComponents_ApplicationC.this.getApplicationContextContextProvider(), getUserRepositoryProvider(), getAppRepositoryProvider(), getErrorMapperProvider());
      }

      /**
       * Id 52. It is keyed by SettingViewModel's class name.
       */
      private Provider<SettingViewModel_AssistedFactory> getSettingViewModel_AssistedFactoryProvider(
          ) {
        Object local = settingViewModel_AssistedFactoryProvider;
        if (local == null) {
          local = new SwitchingProvider<SettingViewModel_AssistedFactory>(52);
          settingViewModel_AssistedFactoryProvider = (Provider) local;
        }
        return (Provider<SettingViewModel_AssistedFactory>) local;
      }

      /**
       * Takes only the outer ApiService provider, like Recommend's factory.
       */
      private ShopViewModel_AssistedFactory getShopViewModel_AssistedFactory() {
        return ShopViewModel_AssistedFactory_Factory.newInstance(DaggerPresentApplication_HiltComponents_ApplicationC.this.getApiServiceProvider());
      }

      /**
       * Id 53. It is keyed by ShopViewModel's class name.
       */
      private Provider<ShopViewModel_AssistedFactory> getShopViewModel_AssistedFactoryProvider() {
        Object local = shopViewModel_AssistedFactoryProvider;
        if (local == null) {
          local = new SwitchingProvider<ShopViewModel_AssistedFactory>(53);
          shopViewModel_AssistedFactoryProvider = (Provider) local;
        }
        return (Provider<ShopViewModel_AssistedFactory>) local;
      }

      /**
       * Built from a new AppPreference only; the StartScreen factory is its only user.
       */
      private InactiveManager getInactiveManager() {
        return new InactiveManager(DaggerPresentApplication_HiltComponents_ApplicationC.this.getAppPreference());
      }

      /**
       * Id 55, numbered after the StartScreen factory's id 54, which requests it.
       */
      private Provider<InactiveManager> getInactiveManagerProvider() {
        Object local = inactiveManagerProvider;
        if (local == null) {
          local = new SwitchingProvider<InactiveManager>(55);
          inactiveManagerProvider = (Provider) local;
        }
        return (Provider<InactiveManager>) local;
      }

      /**
       * Four providers: the three outer ones for Context, ApiService and AppPreference, plus
       * InactiveManager.
       */
      private StartScreenViewModel_AssistedFactory getStartScreenViewModel_AssistedFactory() {
        return StartScreenViewModel_AssistedFactory_Factory.newInstance(DaggerPresentApplication_HiltComponents_ApplicationC.this.getApplicationContextContextProvider(), DaggerPresentApplication_HiltComponents_ApplicationC.this.getApiServiceProvider(), DaggerPresentApplication_HiltComponents_ApplicationC.this.getAppPreferenceProvider(), getInactiveManagerProvider());
      }

      /**
       * Id 54. It is keyed by StartScreenViewModel's class name.
       */
      private Provider<StartScreenViewModel_AssistedFactory> getStartScreenViewModel_AssistedFactoryProvider(
          ) {
        Object local = startScreenViewModel_AssistedFactoryProvider;
        if (local == null) {
          local = new SwitchingProvider<StartScreenViewModel_AssistedFactory>(54);
          startScreenViewModel_AssistedFactoryProvider = (Provider) local;
        }
        return (Provider<StartScreenViewModel_AssistedFactory>) local;
      }

      /**
       * Outer Resources, the auth repository and the error mapper.
       */
      private UpdatePasswordViewModel_AssistedFactory getUpdatePasswordViewModel_AssistedFactory(
          ) {
        return UpdatePasswordViewModel_AssistedFactory_Factory.newInstance(DaggerPresentApplication_HiltComponents_ApplicationC.this.getResourcesProvider(), getAuthRepositoryProvider(), getErrorMapperProvider());
      }

      /**
       * Id 56. It is keyed by UpdatePasswordViewModel's class name.
       */
      private Provider<UpdatePasswordViewModel_AssistedFactory> getUpdatePasswordViewModel_AssistedFactoryProvider(
          ) {
        Object local = updatePasswordViewModel_AssistedFactoryProvider;
        if (local == null) {
          local = new SwitchingProvider<UpdatePasswordViewModel_AssistedFactory>(56);
          updatePasswordViewModel_AssistedFactoryProvider = (Provider) local;
        }
        return (Provider<UpdatePasswordViewModel_AssistedFactory>) local;
      }

      /**
       * Outer Resources plus the user repository.
       */
      private UserListViewModel_AssistedFactory getUserListViewModel_AssistedFactory() {
        return UserListViewModel_AssistedFactory_Factory.newInstance(DaggerPresentApplication_HiltComponents_ApplicationC.this.getResourcesProvider(), getUserRepositoryProvider());
      }

      /**
       * Id 57. It is keyed by UserListViewModel's class name.
       */
      private Provider<UserListViewModel_AssistedFactory> getUserListViewModel_AssistedFactoryProvider(
          ) {
        Object local = userListViewModel_AssistedFactoryProvider;
        if (local == null) {
          local = new SwitchingProvider<UserListViewModel_AssistedFactory>(57);
          userListViewModel_AssistedFactoryProvider = (Provider) local;
        }
        return (Provider<UserListViewModel_AssistedFactory>) local;
      }

      /**
       * Just the user repository provider.
       */
      private UserPickViewModel_AssistedFactory getUserPickViewModel_AssistedFactory() {
        return UserPickViewModel_AssistedFactory_Factory.newInstance(getUserRepositoryProvider());
      }

      /**
       * Id 58. It is keyed by UserPickViewModel's class name.
       */
      private Provider<UserPickViewModel_AssistedFactory> getUserPickViewModel_AssistedFactoryProvider(
          ) {
        Object local = userPickViewModel_AssistedFactoryProvider;
        if (local == null) {
          local = new SwitchingProvider<UserPickViewModel_AssistedFactory>(58);
          userPickViewModel_AssistedFactoryProvider = (Provider) local;
        }
        return (Provider<UserPickViewModel_AssistedFactory>) local;
      }

      /**
       * Reads the Context straight from ApplicationContextModule rather than through outer
       * provider 2. Its only dependency is the Context, with no network chain.
       */
      private GalleryRepository getGalleryRepository() {
        return new GalleryRepository(ApplicationContextModule_ProvideContextFactory.provideContext(DaggerPresentApplication_HiltComponents_ApplicationC.this.applicationContextModule));
      }

      /**
       * Id 60, created when the VideoFilePicker factory is first built.
       */
      private Provider<GalleryRepository> getGalleryRepositoryProvider() {
        Object local = galleryRepositoryProvider;
        if (local == null) {
          local = new SwitchingProvider<GalleryRepository>(60);
          galleryRepositoryProvider = (Provider) local;
        }
        return (Provider<GalleryRepository>) local;
      }

      /**
       * Its only dependency is the gallery repository provider.
       */
      private VideoFilePickerViewModel_AssistedFactory getVideoFilePickerViewModel_AssistedFactory(
          ) {
        return VideoFilePickerViewModel_AssistedFactory_Factory.newInstance(getGalleryRepositoryProvider());
      }

      /**
       * Id 59. It is keyed by VideoFilePickerViewModel's class name.
       */
      private Provider<VideoFilePickerViewModel_AssistedFactory> getVideoFilePickerViewModel_AssistedFactoryProvider(
          ) {
        Object local = videoFilePickerViewModel_AssistedFactoryProvider;
        if (local == null) {
          local = new SwitchingProvider<VideoFilePickerViewModel_AssistedFactory>(59);
          videoFilePickerViewModel_AssistedFactoryProvider = (Provider) local;
        }
        return (Provider<VideoFilePickerViewModel_AssistedFactory>) local;
      }

      /**
       * Takes only the application Context provider.
       */
      private VideoProcessingViewModel_AssistedFactory getVideoProcessingViewModel_AssistedFactory(
          ) {
        return VideoProcessingViewModel_AssistedFactory_Factory.newInstance(DaggerPresentApplication_HiltComponents_ApplicationC.this.getApplicationContextContextProvider());
      }

      /**
       * Id 61. It is keyed by VideoProcessingViewModel's class name.
       */
      private Provider<VideoProcessingViewModel_AssistedFactory> getVideoProcessingViewModel_AssistedFactoryProvider(
          ) {
        Object local = videoProcessingViewModel_AssistedFactoryProvider;
        if (local == null) {
          local = new SwitchingProvider<VideoProcessingViewModel_AssistedFactory>(61);
          videoProcessingViewModel_AssistedFactoryProvider = (Provider) local;
        }
        return (Provider<VideoProcessingViewModel_AssistedFactory>) local;
      }

      /**
       * Unlike the other use cases here, it is built on ApiUploadService, so each instance runs
       * the upload chain through getApiUploadService().
       */
      private PostPresentUseCase getPostPresentUseCase() {
        return new PostPresentUseCase(DaggerPresentApplication_HiltComponents_ApplicationC.this.getApiUploadService());
      }

      /**
       * Id 63, the highest id, created when the VideoUpload factory is first built.
       */
      private Provider<PostPresentUseCase> getPostPresentUseCaseProvider() {
        Object local = postPresentUseCaseProvider;
        if (local == null) {
          local = new SwitchingProvider<PostPresentUseCase>(63);
          postPresentUseCaseProvider = (Provider) local;
        }
        return (Provider<PostPresentUseCase>) local;
      }

      /**
       * Six providers, mixing the Context provider with the app and brand repositories, the
       * post-present and hashtag use cases, and the error mapper.
       */
      private VideoUploadViewModel_AssistedFactory getVideoUploadViewModel_AssistedFactory() {
        return VideoUploadViewModel_AssistedFactory_Factory.newInstance(DaggerPresentApplication_HiltComponents_ApplicationC.this.getApplicationContextContextProvider(), getAppRepositoryProvider(), getBrandRepositoryProvider(), getPostPresentUseCaseProvider(), getGetSuggestHashTagUseCaseProvider(), getErrorMapperProvider());
      }

      /**
       * Id 62. It is keyed by VideoUploadViewModel's class name.
       */
      private Provider<VideoUploadViewModel_AssistedFactory> getVideoUploadViewModel_AssistedFactoryProvider(
          ) {
        Object local = videoUploadViewModel_AssistedFactoryProvider;
        if (local == null) {
          local = new SwitchingProvider<VideoUploadViewModel_AssistedFactory>(62);
          videoUploadViewModel_AssistedFactoryProvider = (Provider) local;
        }
        return (Provider<VideoUploadViewModel_AssistedFactory>) local;
      }

      /**
       * Builds a new map on each call, presized for its 42 entries, one per ViewModel; the other
       * 22 of the 64 ids are dependencies only. Each key is a ViewModel's fully qualified class
       * name and is how Hilt's factory finds that ViewModel's assisted factory. Values are the
       * cached providers, so repeated calls, from the activity or its fragments, reuse the same
       * provider objects.
       */
      private Map<String, Provider<ViewModelAssistedFactory<? extends ViewModel>>> getMapOfStringAndProviderOfViewModelAssistedFactoryOf(
          ) {
        return MapBuilder.<String, Provider<ViewModelAssistedFactory<? extends ViewModel>>>newMapBuilder(42).put("com.cydalin.android.activities.upload.addMusic.AddMusicViewModel", (Provider) getAddMusicViewModel_AssistedFactoryProvider()).put("com.cydalin.android.activities.auth.AuthViewModel", (Provider) getAuthViewModel_AssistedFactoryProvider()).put("com.cydalin.android.activities.brandDetail.BrandDetailViewModel", (Provider) getBrandDetailViewModel_AssistedFactoryProvider()).put("com.cydalin.android.activities.brand.BrandListViewModel", (Provider) getBrandListViewModel_AssistedFactoryProvider()).put("com.cydalin.android.activities.campaignDetail.CampaignDetailViewModel", (Provider) getCampaignDetailViewModel_AssistedFactoryProvider()).put("com.cydalin.android.activities.campaignList.CampaignListViewModel", (Provider) getCampaignListViewModel_AssistedFactoryProvider()).put("com.cydalin.android.activities.category.CategoryViewModel", (Provider) getCategoryViewModel_AssistedFactoryProvider()).put("com.cydalin.android.activities.profileNew.ClaimViewModel", (Provider) getClaimViewModel_AssistedFactoryProvider()).put("com.cydalin.android.activities.comment.CommentViewModel", (Provider) getCommentViewModel_AssistedFactoryProvider()).put("com.cydalin.android.activities.upload.processing.CoverVideoViewModel", (Provider) getCoverVideoViewModel_AssistedFactoryProvider()).put("com.cydalin.android.activities.redeem.DialogRedeemWithBodyViewModel", (Provider) getDialogRedeemWithBodyViewModel_AssistedFactoryProvider()).put("com.cydalin.android.activities.editCaption.EditCaptionViewModel", (Provider) getEditCaptionViewModel_AssistedFactoryProvider()).put("com.cydalin.android.activities.fullScreen.FanfareMusicViewModel", (Provider) getFanfareMusicViewModel_AssistedFactoryProvider()).put("com.cydalin.android.activities.fullScreen.FeedLanscapeFullScreenViewModel", (Provider) getFeedLanscapeFullScreenViewModel_AssistedFactoryProvider()).put("com.cydalin.android.activities.feed.FeedViewModel", (Provider) getFeedViewModel_AssistedFactoryProvider()).put("com.cydalin.android.activities.auth.ForgotPasswordViewModel", (Provider) getForgotPasswordViewModel_AssistedFactoryProvider()).put("com.cydalin.android.activities.invite.FriendListViewModel", (Provider) getFriendListViewModel_AssistedFactoryProvider()).put("com.cydalin.android.activities.fullScreen.FullScreenViewModel", (Provider) getFullScreenViewModel_AssistedFactoryProvider()).put("com.cydalin.android.activities.home.HomeViewModel", (Provider) getHomeViewModel_AssistedFactoryProvider()).put("com.cydalin.android.activities.users.LikeViewModel", (Provider) getLikeViewModel_AssistedFactoryProvider()).put("com.cydalin.android.activities.auth.LoginAccountUnverifiedViewModel", (Provider) getLoginAccountUnverifiedViewModel_AssistedFactoryProvider()).put("com.cydalin.android.activities.auth.LoginViewModel", (Provider) getLoginViewModel_AssistedFactoryProvider()).put("com.cydalin.android.activities.MainViewModel", (Provider) getMainViewModel_AssistedFactoryProvider()).put("com.cydalin.android.activities.upload.addMusic.MusicListViewModel", (Provider) getMusicListViewModel_AssistedFactoryProvider()).put("com.cydalin.android.activities.upload.addMusic.MusicSearchViewModel", (Provider) getMusicSearchViewModel_AssistedFactoryProvider()).put("com.cydalin.android.activities.upload.addMusic.MusicViewModel", (Provider) getMusicViewModel_AssistedFactoryProvider()).put("com.cydalin.android.activities.notification.NotificationViewModel", (Provider) getNotificationViewModel_AssistedFactoryProvider()).put("com.cydalin.android.activities.product.ProductViewModel", (Provider) getProductViewModel_AssistedFactoryProvider()).put("com.cydalin.android.activities.profileNew.ProfileViewModel", (Provider) getProfileViewModel_AssistedFactoryProvider()).put("com.cydalin.android.activities.search.RecommendViewModel", (Provider) getRecommendViewModel_AssistedFactoryProvider()).put("com.cydalin.android.activities.redeem.RedeemViewModel", (Provider) getRedeemViewModel_AssistedFactoryProvider()).put("com.cydalin.android.activities.auth.RegisterViewModel", (Provider) getRegisterViewModel_AssistedFactoryProvider()).put("com.cydalin.android.activities.search.SearchViewModel", (Provider) getSearchViewModel_AssistedFactoryProvider()).put("com.cydalin.android.activities.setting.SettingViewModel", (Provider) getSettingViewModel_AssistedFactoryProvider()).put("com.cydalin.android.activities.shop.ShopViewModel", (Provider) getShopViewModel_AssistedFactoryProvider()).put("com.cydalin.android.activities.launch.StartScreenViewModel", (Provider) getStartScreenViewModel_AssistedFactoryProvider()).put("com.cydalin.android.activities.updatepw.UpdatePasswordViewModel", (Provider) getUpdatePasswordViewModel_AssistedFactoryProvider()).put("com.cydalin.android.activities.users.UserListViewModel", (Provider) getUserListViewModel_AssistedFactoryProvider()).put("com.cydalin.android.activities.userPick.UserPickViewModel", (Provider) getUserPickViewModel_AssistedFactoryProvider()).put("com.cydalin.android.activities.upload.picker.VideoFilePickerViewModel", (Provider) getVideoFilePickerViewModel_AssistedFactoryProvider()).put("com.cydalin.android.activities.upload.processing.VideoProcessingViewModel", (Provider) getVideoProcessingViewModel_AssistedFactoryProvider()).put("com.cydalin.android.activities.upload.upload.VideoUploadViewModel", (Provider) getVideoUploadViewModel_AssistedFactoryProvider()).build();
      }

      /**
       * Creates a ViewModelProvider.Factory that uses this activity as owner, plus the Application
       * and the ViewModel map. A new factory and map are made per call.
       */
      private ViewModelProvider.Factory getProvideFactory() {
        return ViewModelFactoryModules_ActivityModule_ProvideFactoryFactory.provideFactory(activity, ApplicationContextModule_ProvideApplicationFactory.provideApplication(DaggerPresentApplication_HiltComponents_ApplicationC.this.applicationContextModule), getMapOfStringAndProviderOfViewModelAssistedFactoryOf());
      }

      /**
       * MainActivity receives no members from this component. The same holds for every other empty
       * inject method in this class.
       */
      @Override
      public void injectMainActivity(MainActivity mainActivity) {
      }

      @Override
      public void injectProductActivity(ProductActivity productActivity) {
      }

      @Override
      public void injectFeedListActivity(FeedListActivity feedListActivity) {
      }

      @Override
      public void injectProfileActivity(ProfileActivity profileActivity) {
      }

      @Override
      public void injectSettingActivity(SettingActivity settingActivity) {
      }

      @Override
      public void injectStartScreenActivity(StartScreenActivity startScreenActivity) {
      }

      @Override
      public void injectAddMusicActivity(AddMusicActivity addMusicActivity) {
      }

      @Override
      public void injectBrandListActivity(BrandListActivity brandListActivity) {
      }

      @Override
      public void injectBrandDetailActivity(BrandDetailActivity brandDetailActivity) {
      }

      @Override
      public void injectCampaignListActivity(CampaignListActivity campaignListActivity) {
      }

      @Override
      public void injectCampaignDetailActivity(CampaignDetailActivity campaignDetailActivity) {
      }

      /**
       * DraftActivity has a member to fill, so it goes through its helper below.
       */
      @Override
      public void injectDraftActivity(DraftActivity draftActivity) {
        injectDraftActivity2(draftActivity);
      }

      /**
       * FanTokenActivity has two members to fill; its helper sets both.
       */
      @Override
      public void injectFanTokenActivity(FanTokenActivity fanTokenActivity) {
        injectFanTokenActivity2(fanTokenActivity);
      }

      @Override
      public void injectFeedFullScreenActivity(FeedFullScreenActivity feedFullScreenActivity) {
      }

      @Override
      public void injectFeedLanscapeFullScreenActivity(
          FeedLanscapeFullScreenActivity feedLanscapeFullScreenActivity) {
      }

      @Override
      public void injectUpdatePasswordActivity(UpdatePasswordActivity updatePasswordActivity) {
      }

      @Override
      public void injectCommentActivity(CommentActivity commentActivity) {
      }

      @Override
      public void injectRedeemActivity(RedeemActivity redeemActivity) {
      }

      @Override
      public void injectLikesActivity(LikesActivity likesActivity) {
      }

      @Override
      public void injectUserListActivity(UserListActivity userListActivity) {
      }

      @Override
      public void injectFanfareMusicActivity(FanfareMusicActivity fanfareMusicActivity) {
      }

      @Override
      public void injectInviteFriendsActivity(InviteFriendsActivity inviteFriendsActivity) {
      }

      @Override
      public void injectVideoUploadActivity(VideoUploadActivity videoUploadActivity) {
      }

      @Override
      public void injectVideoFilePickerActivity(VideoFilePickerActivity videoFilePickerActivity) {
      }

      @Override
      public void injectVideoProcessingActivity(
          VideoProcessingActivity videoProcessingActivity) {
      }

      @Override
      public void injectRecommendActivity(RecommendActivity recommendActivity) {
      }

      @Override
      public void injectUserPickActivity(UserPickActivity userPickActivity) {
      }

      @Override
      public void injectCategoryActivity(CategoryActivity categoryActivity) {
      }

      @Override
      public void injectSearchActivity(SearchActivity searchActivity) {
      }

      @Override
      public void injectEditCaptionActivity(EditCaptionActivity editCaptionActivity) {
      }

      /**
       * Delegates to the helper, which sets the activity's prefs member.
       */
      @Override
      public void injectFanfareVideoCaptureActivity2(
          FanfareVideoCaptureActivity2 fanfareVideoCaptureActivity2) {
        injectFanfareVideoCaptureActivity22(fanfareVideoCaptureActivity2);
      }

      /**
       * Single-element set holding a newly made factory on each call; the ViewModel providers
       * inside it are still this component's cached ones.
       */
      @Override
      public Set<ViewModelProvider.Factory> getActivityViewModelFactory() {
        return Collections.<ViewModelProvider.Factory>singleton(getProvideFactory());
      }

      /**
       * Each fragment gets a new builder and, after build(), its own FragmentCImpl tied to this
       * activity component.
       */
      @Override
      public FragmentComponentBuilder fragmentComponentBuilder() {
        return new FragmentCBuilder();
      }

      /**
       * Views attached to this activity get a new builder on each call.
       */
      @Override
      public ViewComponentBuilder viewComponentBuilder() {
        return new ViewCBuilder();
      }

      /**
       * Sets the AppPreference under the member named loggedInUser, one fresh getAppPreference()
       * result.
       */
      private DraftActivity injectDraftActivity2(DraftActivity instance) {
        DraftActivity_MembersInjector.injectLoggedInUser(instance, DaggerPresentApplication_HiltComponents_ApplicationC.this.getAppPreference());
        return instance;
      }

      /**
       * Two separate chains run: one AppPreference for loggedInUser and one ApiService that makes
       * its own AppPreference, so one injection makes two provideAppPreference calls and one
       * provideHttpClient call.
       */
      private FanTokenActivity injectFanTokenActivity2(FanTokenActivity instance) {
        FanTokenActivity_MembersInjector.injectLoggedInUser(instance, DaggerPresentApplication_HiltComponents_ApplicationC.this.getAppPreference());
        FanTokenActivity_MembersInjector.injectApiService(instance, DaggerPresentApplication_HiltComponents_ApplicationC.this.getApiService());
        return instance;
      }

      /**
       * Sets one AppPreference, under the member named prefs.
       */
      private FanfareVideoCaptureActivity2 injectFanfareVideoCaptureActivity22(
          FanfareVideoCaptureActivity2 instance) {
        FanfareVideoCaptureActivity2_MembersInjector.injectPrefs(instance, DaggerPresentApplication_HiltComponents_ApplicationC.this.getAppPreference());
        return instance;
      }

      /**
       * Activity-level counterpart of the outer SwitchingProvider. Because it is declared inside
       * ActivityCImpl, each new SwitchingProvider in this class resolves here, so ids 0 to 63
       * refer to this switch and never to the outer ids 0 to 5.
       */
      private final class SwitchingProvider<T> implements Provider<T> {
        /**
         * Set once by the getter that creates the provider; each of ids 0 to 63 is used by exactly
         * one getter above.
         */
        private final int id;

        SwitchingProvider(int id) {
          this.id = id;
        }

        @SuppressWarnings("unchecked")
        @Override
        public T get() {
          // Every case calls a get method, or newInstance() directly, and returns a new object; no
          // result is stored. Adding a binding means adding a case here and a getter that uses the
          // same id.
          switch (id) {
            case 0:
            return (T) ActivityCImpl.this.getAddMusicViewModel_AssistedFactory();

            case 1:
            return (T) ActivityCImpl.this.getAuthViewModel_AssistedFactory();

            case 2:
            return (T) ActivityCImpl.this.getAuthRepository();

            case 3:
            return (T) ActivityCImpl.this.getUserRepository();

            case 4:
            return (T) ActivityCImpl.this.getErrorMapper();

            case 5:
            return (T) ActivityCImpl.this.getBrandDetailViewModel_AssistedFactory();

            case 6:
            return (T) ActivityCImpl.this.getPresentRepository();

            case 7:
            return (T) ActivityCImpl.this.getBrandRepository();

            case 8:
            return (T) ActivityCImpl.this.getBrandListViewModel_AssistedFactory();

            case 9:
            return (T) ActivityCImpl.this.getCampaignDetailViewModel_AssistedFactory();

            case 10:
            return (T) ActivityCImpl.this.getCampaignRepository();

            case 11:
            return (T) ActivityCImpl.this.getCampaignListViewModel_AssistedFactory();

            case 12:
            return (T) ActivityCImpl.this.getCategoryViewModel_AssistedFactory();

            case 13:
            return (T) ActivityCImpl.this.getGetCategoriesFeedUseCase();

            case 14:
            return (T) ActivityCImpl.this.getClaimViewModel_AssistedFactory();

            case 15:
            return (T) ActivityCImpl.this.getCommentViewModel_AssistedFactory();

            case 16:
            return (T) ActivityCImpl.this.getCoverVideoViewModel_AssistedFactory();

            case 17:
            return (T) ActivityCImpl.this.getDialogRedeemWithBodyViewModel_AssistedFactory();

            case 18:
            return (T) ActivityCImpl.this.getEditCaptionViewModel_AssistedFactory();

            case 19:
            return (T) ActivityCImpl.this.getGetSuggestHashTagUseCase();

            case 20:
            return (T) ActivityCImpl.this.getEditPresentCaptionUseCase();

            case 21:
            return (T) ActivityCImpl.this.getFanfareMusicViewModel_AssistedFactory();

            case 22:
            return (T) ActivityCImpl.this.getMusicRepository();

            case 23:
            // This factory takes no dependencies, so no get method is needed.
            return (T) FeedLanscapeFullScreenViewModel_AssistedFactory_Factory.newInstance();

            case 24:
            return (T) ActivityCImpl.this.getFeedViewModel_AssistedFactory();

            case 25:
            return (T) ActivityCImpl.this.getForgotPasswordViewModel_AssistedFactory();

            case 26:
            return (T) ActivityCImpl.this.getFriendListViewModel_AssistedFactory();

            case 27:
            return (T) ActivityCImpl.this.getFullScreenViewModel_AssistedFactory();

            case 28:
            return (T) ActivityCImpl.this.getGetProductInPresentUseCase();

            case 29:
            return (T) ActivityCImpl.this.getHomeViewModel_AssistedFactory();

            case 30:
            return (T) ActivityCImpl.this.getLikeViewModel_AssistedFactory();

            case 31:
            return (T) ActivityCImpl.this.getLoginAccountUnverifiedViewModel_AssistedFactory();

            case 32:
            return (T) ActivityCImpl.this.getLoginViewModel_AssistedFactory();

            case 33:
            return (T) ActivityCImpl.this.getMainViewModel_AssistedFactory();

            case 34:
            return (T) ActivityCImpl.this.getAppRepository();

            case 35:
            return (T) ActivityCImpl.this.getFcmRegistrationUseCase();

            case 36:
            return (T) ActivityCImpl.this.getMusicListViewModel_AssistedFactory();

            case 37:
            return (T) ActivityCImpl.this.getMusicSearchViewModel_AssistedFactory();

            case 38:
            // Same as case 23: the factory takes no dependencies and is made directly.
            return (T) MusicViewModel_AssistedFactory_Factory.newInstance();

            case 39:
            return (T) ActivityCImpl.this.getNotificationViewModel_AssistedFactory();

            case 40:
            return (T) ActivityCImpl.this.getGetNotificationUseCase();

            case 41:
            return (T) ActivityCImpl.this.getGetUnreadNotificationUseCase();

            case 42:
            return (T) ActivityCImpl.this.getPostReadNotificationUseCase();

            case 43:
            return (T) ActivityCImpl.this.getPostActorFollowToggleUseCase();

            case 44:
            return (T) ActivityCImpl.this.getProductViewModel_AssistedFactory();

            case 45:
            return (T) ActivityCImpl.this.getPostViewedProductInPresent();

            case 46:
            return (T) ActivityCImpl.this.getClickBuyProductUseCase();

            case 47:
            return (T) ActivityCImpl.this.getProfileViewModel_AssistedFactory();

            case 48:
            return (T) ActivityCImpl.this.getRecommendViewModel_AssistedFactory();

            case 49:
            return (T) ActivityCImpl.this.getRedeemViewModel_AssistedFactory();

            case 50:
            return (T) ActivityCImpl.this.getRegisterViewModel_AssistedFactory();

            case 51:
            return (T) ActivityCImpl.this.getSearchViewModel_AssistedFactory();

            case 52:
            return (T) ActivityCImpl.this.getSettingViewModel_AssistedFactory();

            case 53:
            return (T) ActivityCImpl.this.getShopViewModel_AssistedFactory();

            case 54:
            return (T) ActivityCImpl.this.getStartScreenViewModel_AssistedFactory();

            case 55:
            return (T) ActivityCImpl.this.getInactiveManager();

            case 56:
            return (T) ActivityCImpl.this.getUpdatePasswordViewModel_AssistedFactory();

            case 57:
            return (T) ActivityCImpl.this.getUserListViewModel_AssistedFactory();

            case 58:
            return (T) ActivityCImpl.this.getUserPickViewModel_AssistedFactory();

            case 59:
            return (T) ActivityCImpl.this.getVideoFilePickerViewModel_AssistedFactory();

            case 60:
            return (T) ActivityCImpl.this.getGalleryRepository();

            case 61:
            return (T) ActivityCImpl.this.getVideoProcessingViewModel_AssistedFactory();

            case 62:
            return (T) ActivityCImpl.this.getVideoUploadViewModel_AssistedFactory();

            case 63:
            return (T) ActivityCImpl.this.getPostPresentUseCase();

            // Reached only if a provider was created with an id that has no case; the
            // AssertionError carries the id.
            default: throw new AssertionError(id);
          }
        }
      }

      /**
       * Builder for view-level components; the view must be set before build().
       */
      private final class ViewCBuilder implements PresentApplication_HiltComponents.ViewC.Builder {
        private View view;

        @Override
        public ViewCBuilder view(View view) {
          // A null view throws NullPointerException at once through checkNotNull.
          this.view = Preconditions.checkNotNull(view);
          return this;
        }

        @Override
        public PresentApplication_HiltComponents.ViewC build() {
          // Throws IllegalStateException when view(...) was never called.
          Preconditions.checkBuilderRequirement(view, View.class);
          return new ViewCImpl(view);
        }
      }

      /**
       * Declares no bindings or injection methods of its own.
       */
      private final class ViewCImpl extends PresentApplication_HiltComponents.ViewC {
        private ViewCImpl(View view) {
        }
      }

      /**
       * Builder for fragment components within this activity; the fragment must be set first.
       */
      private final class FragmentCBuilder implements PresentApplication_HiltComponents.FragmentC.Builder {
        private Fragment fragment;

        @Override
        public FragmentCBuilder fragment(Fragment fragment) {
          // A null fragment throws NullPointerException here, before build().
          this.fragment = Preconditions.checkNotNull(fragment);
          return this;
        }

        @Override
        public PresentApplication_HiltComponents.FragmentC build() {
          // Throws IllegalStateException when fragment(...) was never called, so FragmentCImpl
          // always receives a fragment.
          Preconditions.checkBuilderRequirement(fragment, Fragment.class);
          return new FragmentCImpl(fragment);
        }
      }

      /**
       * Fragment-level component inside an activity component. It reuses the enclosing
       * ActivityCImpl's provider cache through that class's map getter, so the fragment and
       * activity ViewModel factories of one activity share the same provider objects.
       */
      private final class FragmentCImpl extends PresentApplication_HiltComponents.FragmentC {
        /**
         * Owner passed to the fragment ViewModel factory; it is never null, because of the check
         * in FragmentCBuilder.build().
         */
        private final Fragment fragment;

        private FragmentCImpl(Fragment fragmentParam) {
          this.fragment = fragmentParam;
        }

        /**
         * Like the activity version, except the fragment is the owner; the ViewModel map still
         * comes from ActivityCImpl.this, so it holds the same 42 keys.
         */
        private ViewModelProvider.Factory getProvideFactory() {
          return ViewModelFactoryModules_FragmentModule_ProvideFactoryFactory.provideFactory(fragment, ApplicationContextModule_ProvideApplicationFactory.provideApplication(DaggerPresentApplication_HiltComponents_ApplicationC.this.applicationContextModule), ActivityCImpl.this.getMapOfStringAndProviderOfViewModelAssistedFactoryOf());
        }

        /**
         * HomeFragment receives no members here. The same holds for every other empty inject
         * method in this class.
         */
        @Override
        public void injectHomeFragment(HomeFragment homeFragment) {
        }

        @Override
        public void injectShopFragment(ShopFragment shopFragment) {
        }

        @Override
        public void injectFeedFragment(FeedFragment feedFragment) {
        }

        @Override
        public void injectLoginDialogFragment(LoginDialogFragment loginDialogFragment) {
        }

        @Override
        public void injectRegisterDialogFragment(RegisterDialogFragment registerDialogFragment) {
        }

        @Override
        public void injectAuthDialogFragment(AuthDialogFragment authDialogFragment) {
        }

        @Override
        public void injectLoginAccountUnverifiedDialogFragment(
            LoginAccountUnverifiedDialogFragment loginAccountUnverifiedDialogFragment) {
        }

        @Override
        public void injectForgotPasswordDialogFragment(
            ForgotPasswordDialogFragment forgotPasswordDialogFragment) {
        }

        @Override
        public void injectDialogCommentFragment(DialogCommentFragment dialogCommentFragment) {
        }

        @Override
        public void injectDialogRedeemWithBodyFragment(
            DialogRedeemWithBodyFragment dialogRedeemWithBodyFragment) {
        }

        /**
         * CurrencyDialogFragment has an ApiService member, set by its helper.
         */
        @Override
        public void injectCurrencyDialogFragment(
            CurrencyDialogFragment currencyDialogFragment) {
          injectCurrencyDialogFragment2(currencyDialogFragment);
        }

        /**
         * DialogWifiUpload has an AppPreference member, set by its helper.
         */
        @Override
        public void injectDialogWifiUpload(DialogWifiUpload dialogWifiUpload) {
          injectDialogWifiUpload2(dialogWifiUpload);
        }

        @Override
        public void injectFragmentMusicSearch(FragmentMusicSearch fragmentMusicSearch) {
        }

        @Override
        public void injectFragmentMusicList(FragmentMusicList fragmentMusicList) {
        }

        @Override
        public void injectFragmentCoverVideo(FragmentCoverVideo fragmentCoverVideo) {
        }

        @Override
        public void injectFragmentMusicVideo(FragmentMusicVideo fragmentMusicVideo) {
        }

        @Override
        public void injectLikeFragment(LikeFragment likeFragment) {
        }

        @Override
        public void injectBrandLikeFragment(BrandLikeFragment brandLikeFragment) {
        }

        @Override
        public void injectFriendListFragment(FriendListFragment friendListFragment) {
        }

        /**
         * AddEditWalletFragment has an AppPreference member, set by its helper.
         */
        @Override
        public void injectAddEditWalletFragment(AddEditWalletFragment addEditWalletFragment) {
          injectAddEditWalletFragment2(addEditWalletFragment);
        }

        /**
         * FanWalletFragment has an AppPreference member, set by its helper.
         */
        @Override
        public void injectFanWalletFragment(FanWalletFragment fanWalletFragment) {
          injectFanWalletFragment2(fanWalletFragment);
        }

        @Override
        public void injectNotificationsFragment(NotificationsFragment notificationsFragment) {
        }

        @Override
        public void injectSearchTagFragment(SearchTagFragment searchTagFragment) {
        }

        @Override
        public void injectSearchUserFragment(SearchUserFragment searchUserFragment) {
        }

        @Override
        public void injectSearchBrandFragment(SearchBrandFragment searchBrandFragment) {
        }

        @Override
        public void injectCategoryFragment(CategoryFragment categoryFragment) {
        }

        @Override
        public void injectDialogClaimVideoFragment(DialogClaimVideoFragment dialogClaimVideoFragment) {
        }

        @Override
        public void injectFullScreenFragment(FullScreenFragment fullScreenFragment) {
        }

        @Override
        public void injectVerifiedDialogBottomFragment(
            VerifiedDialogBottomFragment verifiedDialogBottomFragment) {
        }

        /**
         * ItuneDialogFragment has a service member, set by its helper.
         */
        @Override
        public void injectItuneDialogFragment(ItuneDialogFragment ituneDialogFragment) {
          injectItuneDialogFragment2(ituneDialogFragment);
        }

        /**
         * Single-element set with a new fragment-owned factory made on each call.
         */
        @Override
        public Set<ViewModelProvider.Factory> getFragmentViewModelFactory() {
          return Collections.<ViewModelProvider.Factory>singleton(getProvideFactory());
        }

        /**
         * Views inside this fragment get a new builder on each call.
         */
        @Override
        public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
          return new ViewWithFragmentCBuilder();
        }

        /**
         * One full ApiService chain per injection, including its own OkHttpClient and
         * AppPreference requests.
         */
        private CurrencyDialogFragment injectCurrencyDialogFragment2(
            CurrencyDialogFragment instance) {
          CurrencyDialogFragment_MembersInjector.injectApiService(instance, DaggerPresentApplication_HiltComponents_ApplicationC.this.getApiService());
          return instance;
        }

        /**
         * Sets one fresh AppPreference under the member named myPrefs.
         */
        private DialogWifiUpload injectDialogWifiUpload2(DialogWifiUpload instance) {
          DialogWifiUpload_MembersInjector.injectMyPrefs(instance, DaggerPresentApplication_HiltComponents_ApplicationC.this.getAppPreference());
          return instance;
        }

        /**
         * Sets one fresh AppPreference under the member named loggedInUser.
         */
        private AddEditWalletFragment injectAddEditWalletFragment2(
            AddEditWalletFragment instance) {
          AddEditWalletFragment_MembersInjector.injectLoggedInUser(instance, DaggerPresentApplication_HiltComponents_ApplicationC.this.getAppPreference());
          return instance;
        }

        /**
         * Same member name and source as AddEditWalletFragment's injection.
         */
        private FanWalletFragment injectFanWalletFragment2(FanWalletFragment instance) {
          FanWalletFragment_MembersInjector.injectLoggedInUser(instance, DaggerPresentApplication_HiltComponents_ApplicationC.this.getAppPreference());
          return instance;
        }

        /**
         * Gets its service from AppModule's provideItuneService with the module as the only
         * argument. No Context, AppPreference or OkHttpClient is passed from this class, unlike
         * the ApiService chain.
         */
        private ItuneDialogFragment injectItuneDialogFragment2(ItuneDialogFragment instance) {
          ItuneDialogFragment_MembersInjector.injectApiService(instance, AppModule_ProvideItuneServiceFactory.provideItuneService(DaggerPresentApplication_HiltComponents_ApplicationC.this.appModule));
          return instance;
        }

        /**
         * Builder for views inside a fragment; the view must be set before build().
         */
        private final class ViewWithFragmentCBuilder implements PresentApplication_HiltComponents.ViewWithFragmentC.Builder {
          private View view;

          @Override
          public ViewWithFragmentCBuilder view(View view) {
            // A null view throws NullPointerException at once through checkNotNull.
            this.view = Preconditions.checkNotNull(view);
            return this;
          }

          @Override
          public PresentApplication_HiltComponents.ViewWithFragmentC build() {
            // Throws IllegalStateException when view(...) was never called.
            Preconditions.checkBuilderRequirement(view, View.class);
            return new ViewWithFragmentCImpl(view);
          }
        }

        /**
         * Declares no bindings or injection methods of its own.
         */
        private final class ViewWithFragmentCImpl extends PresentApplication_HiltComponents.ViewWithFragmentC {
          private ViewWithFragmentCImpl(View view) {
          }
        }
      }
    }
  }
}
