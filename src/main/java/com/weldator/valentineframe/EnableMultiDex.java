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
import i.h.b.b.l.c;
import i.h.b.b.l.e0;
import i.h.b.b.l.g0;
import i.h.b.b.l.h_2;
import i.h.c.s.d;
import i.h.c.s.j_2;
import i.h.c.s.o.f;
import i.h.c.s.o.m_2;

import java.util.Arrays;
import java.util.Collection;
import java.util.Random;

/**
 * Application class; on start it runs MultiDex.install, initialises the ad and messaging SDKs, then loads and
 * fetches remote config.
 */
public class EnableMultiDex extends MultiDexApplication {
    public String topic = "all";

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);

    }

    @Override
    public void onCreate() {
        super.onCreate();
        getApplicationContext();
        // Failures in the three SDK initialisations are only logged, so the messaging and config
        // steps below still run.
        try {
            MobileAds.initialize(this, getString(R.string.APP_ID));
            AudienceNetworkAds.initialize(this);
            AppEventsLogger.activateApp(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // For i from 0 to 10 this calls b with "all0" through "all10", and with plain "all"
            // once when i is 10.
            for (int i = 0; i < 11; i++) {
                if (i == 10) FirebaseMessaging.a().b(topic);
                FirebaseMessaging.a().b(topic + i);
            }
            FirebaseMessaging.a().a(true);
            Random rand = new Random();
            // nextInt(11) gives 0 to 10; a value of 10 keeps the topic "all", otherwise it becomes
            // "all0" to "all9", so "all10" is never chosen here.
            int random_topic = rand.nextInt(11);
            if (random_topic != 10) topic = "all" + random_topic;
            FirebaseMessaging.a().a(topic).a(new c<Void>() {
                @Override
                public void a(@NonNull h_2<Void> task) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        d firebaseRemoteConfig;
        i.h.c.s.h_2 configInfo;
        try {
            firebaseRemoteConfig = d.b();
            RemoteConfigManager.getInstance().setConfig(firebaseRemoteConfig);
            j_2 firebaseRemoteConfigSettings = new j_2.b()
                    .a(false)
                    .a();
            firebaseRemoteConfig.a(firebaseRemoteConfigSettings);
            firebaseRemoteConfig.a(R.xml.config_vip);
            configInfo = firebaseRemoteConfig.a();
        } catch (Exception e) {
            // If config setup throws, onCreate ends here and no fetch is started.
            return;
        }
        m_2 mconfig = (m_2) configInfo;
        try {
            // No cache expiration in developer mode, one hour otherwise
            firebaseRemoteConfig.a(mconfig.a().a() ? 0L : 3600L).a(new c<Void>() {
                @Override
                public void a(@NonNull h_2<Void> task) {
                    if (task.d()) {
                        // Activate the fetched values once both caches have been read
                        d config = RemoteConfigManager.getInstance().config;
                        h_2<f> fetchedTask = config.d.b();
                        h_2<f> activatedTask = config.e.b();
                        Collection collection = Arrays.asList(new h_2[]{fetchedTask, activatedTask});
                        h_2 allTask;
                        // The list always holds the two tasks above, so this empty branch is never
                        // taken.
                        if (collection.isEmpty()) {
                            allTask = i.h.b.b.d.q.f.c((Object) null);
                        } else {
                            // Every task is checked for null before any is attached to the
                            // counter.
                            for (h_2 pending : (Collection<h_2>) collection) {
                                if (pending == null) {
                                    throw new NullPointerException("null tasks are not accepted");
                                }
                            }
                            e0<Void> whenAllTask = new e0<>();
                            allTask = whenAllTask;
                            i.h.b.b.l.m_2 counter = new i.h.b.b.l.m_2(collection.size(), whenAllTask);
                            for (h_2 pending : (Collection<h_2>) collection) {
                                i.h.b.b.d.q.f.a(pending, counter);
                            }
                        }
                        allTask.a(new g0(collection)).b(config.c_3, new i.h.c.s.b(config, fetchedTask, activatedTask));
                    }
                }
            });
        } catch (Exception e) {
            // ignored
        }
    }
}
