/*
 * Assigns each client kind a fixed numeric id, from 1 to 5.
 */
package hr.galtato.fiskalna.common;

public enum ClientType {
    WindowsSilverlightLegacy(1),
    AndroidNativeXamarinLegacy(2),
    WindowsXamarinClientV2(3),
    AndroidXamarinLegacy(4),
    AndroidXamarinClientV2(5);
    public final int id;
    private ClientType(int id) {
        this.id = id;
    }
}
