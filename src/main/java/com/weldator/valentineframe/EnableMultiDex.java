/*
 * Sets up the app process when it starts. attachBaseContext handles dex loading. onCreate then
 * sets up the ad and analytics SDKs, a Firebase Messaging topic and Firebase Remote Config. For
 * messaging, it first unsubscribes from every topic name this code can pick and then requests one
 * topic chosen at random. The remote config instance is stored in RemoteConfigManager before the
 * fetch starts, because the fetch callback reads it back from there. Each stage has its own try
 * block, so a failure in one stage is printed or ignored and later stages still run, except that a
 * failed remote config setup returns before the fetch.
 */
package com.weldator.valentineframe;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import app.common.core.remote.RemoteConfigManager;

import com.facebook.ads.AudienceNetworkAds;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.messaging.FirebaseMessaging;


import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.CompletableTask;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.tasks.WhenAllCompleteContinuation;
import com.google.android.gms.tasks.WhenAllCounter;
import com.google.firebase.remoteconfig.ActivateContinuation;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigInfo;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.internal.ConfigContainer;

import java.util.Arrays;
import java.util.Collection;
import java.util.Random;

/**
 * Application class; on start it runs MultiDex.install, initialises the ad and messaging SDKs, then loads and
 * fetches remote config.
 */
public class EnableMultiDex extends MultiDexApplication {
    /**
     * Topic base name. onCreate replaces it with "all" plus a digit from 0 to 9, or leaves it as
     * "all" when the random draw is 10.
     */
    public String topic = "all";

    @Override
    public void attachBaseContext(Context base) {
        // super must run first so this application has its base context before MultiDex.install
        // uses it.
        super.attachBaseContext(base);
        MultiDex.install(this);

    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // All three SDK calls share one try block, so if the MobileAds call throws, the
            // Audience Network and app-events calls are skipped. The app ID comes from the APP_ID
            // string resource.
            MobileAds.initialize(this, getString(R.string.APP_ID));
            AudienceNetworkAds.initialize(this);
            AppEventsLogger.activateApp(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // For i from 0 to 10 this unsubscribes from "all0" through "all10", and from plain
            // "all" once when i is 10.
            for (int i = 0; i < 11; i++) {
                if (i == 10) FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
                FirebaseMessaging.getInstance().unsubscribeFromTopic(topic + i);
            }
            FirebaseMessaging.getInstance().setAutoInitEnabled(true);
            Random rand = new Random();
            // nextInt(11) yields 0 to 10. A draw of 3 gives topic "all3", while a draw of 10 keeps
            // "all", so the chosen name is always one of the names unsubscribed above.
            int random_topic = rand.nextInt(11);
            if (random_topic != 10) topic = "all" + random_topic;
            // The completion listener is empty, so the subscribe result is neither checked nor
            // logged.
            FirebaseMessaging.getInstance().subscribeToTopic(topic).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        FirebaseRemoteConfig firebaseRemoteConfig;
        FirebaseRemoteConfigInfo configInfo;
        try {
            firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            // Registers the instance before fetching, because the fetch callback below reads it
            // back through RemoteConfigManager rather than from the local variable.
            RemoteConfigManager.getInstance().setConfig(firebaseRemoteConfig);
            FirebaseRemoteConfigSettings firebaseRemoteConfigSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setDeveloperModeEnabled(false)
                    .build();
            firebaseRemoteConfig.setConfigSettings(firebaseRemoteConfigSettings);
            // Defaults come from the config_vip XML resource, so keys have values before any fetch
            // succeeds.
            firebaseRemoteConfig.setDefaults(R.xml.config_vip);
            configInfo = firebaseRemoteConfig.getInfo();
        } catch (Exception e) {
            // Any failure while setting up skips the fetch, and nothing further in onCreate runs.
            return;
        }
        try {
            // No cache expiration in developer mode, one hour otherwise
            firebaseRemoteConfig.fetch(configInfo.getConfigSettings().isDeveloperModeEnabled() ? 0L : 3600L).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    // On a failed fetch nothing is activated.
                    if (task.isSuccessful()) {
                        // Activate the fetched values once both caches have been read
                        FirebaseRemoteConfig config = RemoteConfigManager.getInstance().config;
                        Task<ConfigContainer> fetchedTask = config.fetchedConfigsCache.get();
                        Task<ConfigContainer> activatedTask = config.activatedConfigsCache.get();
                        Collection collection = Arrays.asList(new Task[]{fetchedTask, activatedTask});
                        Task allTask;
                        if (collection.isEmpty()) {
                            allTask = Tasks.forResult(null);
                        } else {
                            // A null cache task throws here, inside the callback, which runs later
                            // and so is not caught by the try block around fetch.
                            for (Task pending : (Collection<Task>) collection) {
                                if (pending == null) {
                                    throw new NullPointerException("null tasks are not accepted");
                                }
                            }
                            CompletableTask<Void> whenAllTask = new CompletableTask<>();
                            allTask = whenAllTask;
                            // The counter is created with the list size, which is 2 here, and both
                            // cache tasks are registered with it through countWhenDone.
                            WhenAllCounter counter = new WhenAllCounter(collection.size(), whenAllTask);
                            for (Task pending : (Collection<Task>) collection) {
                                Tasks.countWhenDone(pending, counter);
                            }
                        }
                        // continueWith runs only once the combined task has finished.
                        // ActivateContinuation then runs on the config's executor with both cache
                        // tasks.
                        allTask.continueWith(new WhenAllCompleteContinuation(collection)).continueWithTask(config.executor, new ActivateContinuation(config, fetchedTask, activatedTask));
                    }
                }
            });
        } catch (Exception e) {
            // ignored
        }
    }
}
