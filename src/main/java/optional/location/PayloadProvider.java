/*
 * Source of a reply string; when BDLocationConfig supplies one, uploadRecords reads its reply from
 * here.
 */
package optional.location;

public interface PayloadProvider {
    String getPayload();
}
