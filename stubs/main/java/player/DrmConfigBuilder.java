// Stand-in for the player engine's DRM configuration builder (the engine is not rebuilt here).
package player;

import android.net.Uri;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.UUID;

public final class DrmConfigBuilder {
    public UUID scheme;
    public Uri licenseUri;
    public ImmutableMap requestHeaders;
    public ImmutableList forcedTrackTypes;
}
