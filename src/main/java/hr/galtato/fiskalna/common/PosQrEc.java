package hr.galtato.fiskalna.common;

// QR code error correction level, named by the share of the code that can be restored
public enum PosQrEc {
    L7, M15, Q25, H30
}
