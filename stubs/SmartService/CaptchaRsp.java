package SmartService;

/* Stand-in for the TVS SDK's JCE protocol struct SmartService.CaptchaRsp (not served by any registry): the fields the callers use. */
public class CaptchaRsp {
}
