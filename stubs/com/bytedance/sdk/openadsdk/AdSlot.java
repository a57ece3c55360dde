// Stand-in for the ad SDK (not served here, and not rebuilt): plain ad views and their callbacks.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
  final String codeId;

  private AdSlot(String codeId) {
    this.codeId = codeId;
  }

  public static class Builder {
    private String codeId;

    public Builder setCodeId(String codeId) {
      this.codeId = codeId;
      return this;
    }

    /**
     * These setters ignore their values here; the SDK's builder keeps them.
     */
    public Builder setExpressViewAcceptedSize(float width, float height) {
      return this;
    }

    public Builder setImageAcceptedSize(int width, int height) {
      return this;
    }

    public Builder setDownloadType(int type) {
      return this;
    }

    public AdSlot build() {
      return new AdSlot(codeId);
    }
  }
}
