package SmartService;

/* Stand-in for the TVS SDK's JCE protocol struct SmartService.TerminalStatus (not served by any registry): the fields the callers use. */
public class TerminalStatus {
}
