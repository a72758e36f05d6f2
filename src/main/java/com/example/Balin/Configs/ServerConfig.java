package com.example.Balin.Configs;

// The backend's address: the JVM system property balin.server, read each time a request is built.
public class ServerConfig {
    public static String url(String path) {
        return System.getProperty("balin.server", "https://cloud.service.example") + path;
    }
}
