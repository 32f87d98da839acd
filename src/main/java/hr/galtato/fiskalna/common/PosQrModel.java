package hr.galtato.fiskalna.common;

// Model 1, Model 2 or Micro QR Code
public enum PosQrModel {
    /**
     * Each constant carries a fixed model value; use model, not ordinal().
     */
    Model1(49), Model2(50), MicroQr(51);
    public final int model;
    private PosQrModel(int val) {
        model = val;
    }
}
