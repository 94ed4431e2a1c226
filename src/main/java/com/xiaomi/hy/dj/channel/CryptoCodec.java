package com.xiaomi.hy.dj.channel;

/**
 * 安全组件接口 <br/>
 */
public interface CryptoCodec {

    /**
     * 加密
     *
     * @param srcData 待加密的源数据
     * @return 加密后的数据
     * @throws Exception
     */
    public byte[] encrypt(byte[] srcData) throws Exception;

    /**
     * 解密
     *
     * @param encData 待解密的源数据
     * @return 解密后的数据
     * @throws Exception
     */
    public byte[] decrypt(byte[] encData) throws Exception;

    public String getAlgorithm();

    /**
     * Unlike encrypt, this takes an explicit key, returns text, and declares no checked exception.
     */
    public String encryptToString(byte[] data, String key);

}
