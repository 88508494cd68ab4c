// Stand-in for the server's ConfigurationService.
package com.calralia.config;

import java.util.Properties;

public class ConfigurationService {

    private final Properties properties;

    public ConfigurationService(final Properties properties) {
        this.properties = properties;
    }

    public String getProperty(final String name) {
        return properties.getProperty(name);
    }

    public String getProperty(final String name, final String defaultValue) {
        return properties.getProperty(name, defaultValue);
    }
}
