// Stand-in for the analytics SDK's preset report addresses; the stand-in sends nothing, so only the name.
package ext.track.log.uri;

public enum UriPreset {
    DEFAULT
}
