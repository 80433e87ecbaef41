package com.bradevik.android.modules;

import android.content.Context;

import com.bradevik.android.BradeVikApplication;
import com.bradevik.android.handlers.DatabaseHandler;
import com.bradevik.android.handlers.DatabaseMockHandler;
import com.bradevik.android.interfaces.DataBaseInterface;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * This is a Dagger module. We use this passed in BradeVikApplication instance as the Context.
 */
@Module
public class DatabaseModule {

    private final BradeVikApplication application;
    /**
     * When mock is true, providesDatabase returns an in-memory DatabaseMockHandler instead of
     * building a DatabaseHandler.
     */
    private boolean mock;

    public DatabaseModule(boolean mock, BradeVikApplication application) {
        this.application = application;
        this.mock = mock;
    }

    @Provides
    @Singleton
    Context providesApplicationContext() {
        // The application instance itself is handed out as the Context, so it lives as long as the
        // process.
        return application;
    }

    @Provides
    @Singleton
    public DataBaseInterface providesDatabase() {
        return mock ? new DatabaseMockHandler() : new DatabaseHandler(application);
    }

}
