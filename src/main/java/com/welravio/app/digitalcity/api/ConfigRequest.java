/*
 * The config request: on a successful response it hands the raw text to ConfigManager.parseConfig
 * to rebuild the shared config.
 */
package com.welravio.app.digitalcity.api;

import com.welravio.app.digitalcity.base.NetRequest;

class ConfigRequest extends NetRequest {
    final ConfigManager manager;

    ConfigRequest(ConfigManager configManager) {
        this.manager = configManager;
    }

    @Override
    protected void onSuccess(String responseText) {
        manager.parseConfig(responseText);
    }
}
