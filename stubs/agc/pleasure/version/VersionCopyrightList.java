/*
 * Stand-in for the maker's version list, which this repo does not hold: only the member that the
 * wizard uses, the path of the channel-extension document shipped in doc/.
 */
package agc.pleasure.version;

public class VersionCopyrightList {

    public static final String channelExtensionDocumentPath = "doc/ChannelExtension.txt";
}
