// Stand-in for GrowingIO's Configuration builder: only the channel is kept, for GrowingIO's log line.
package com.growingio.android.sdk.collection;

public class Configuration {
    String channel;

    public Configuration useID() {
        return this;
    }

    public Configuration trackAllFragments() {
        return this;
    }

    public Configuration setChannel(String channel) {
        this.channel = channel;
        return this;
    }
}
