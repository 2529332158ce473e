// Stand-in for ActiveAndroid (com.activeandroid), which no registry serves: the database and its model classes.
package com.activeandroid;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Configuration {
    final Context context;
    final String databaseName;
    final List<Class<? extends Model>> modelClasses;

    private Configuration(Context context, String databaseName, List<Class<? extends Model>> modelClasses) {
        this.context = context;
        this.databaseName = databaseName;
        this.modelClasses = modelClasses;
    }

    public static class Builder {
        private final Context context;
        private final List<Class<? extends Model>> modelClasses = new ArrayList<>();

        public Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        @SafeVarargs
        public final Builder addModelClasses(Class<? extends Model>... classes) {
            Collections.addAll(modelClasses, classes);
            return this;
        }

        public Builder addModelClass(Class<? extends Model> modelClass) {
            modelClasses.add(modelClass);
            return this;
        }

        public Configuration create() {
            return new Configuration(context, "Application.db", modelClasses);
        }
    }
}
