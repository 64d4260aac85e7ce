// Stand-in for the ad SDK's public SDK handle.
package com.prinebex.sdk;

public abstract class AppLovinSdk {
}
