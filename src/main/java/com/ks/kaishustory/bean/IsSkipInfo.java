/*
 * A configuration bean that groups server switches (player, system pages, home layout and other
 * features), each in its own Serializable nested class, so the whole set can be stored or passed
 * as one object. Three groups hold their values under an android sub-bean. Values are kept as
 * sent: several flags are Strings rather than booleans, and nothing here parses them. Any nested
 * object may be null, so readers must check each level before going deeper.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.List;

public class IsSkipInfo implements Serializable {
    private IsSkipInfo.Player player;
    private IsSkipInfo.SystemBean system;
    private IsSkipInfo.SwitchConfig switchConfig;
    private IsSkipInfo.HomeLayout homeLayout;
    private IsSkipInfo.ShuzilmBean shuzilm;
    private IsSkipInfo.YouZanShare youZanShare;
    /**
     * A public field with no getter or setter, unlike the other six groups.
     */
    public IsSkipInfo.SwitchConfigModel switchConfigModel;

    public IsSkipInfo.Player getPlayer() {
        return player;
    }

    public void setPlayer(IsSkipInfo.Player player) {
        this.player = player;
    }

    public IsSkipInfo.SystemBean getSystem() {
        return system;
    }

    public void setSystem(IsSkipInfo.SystemBean system) {
        this.system = system;
    }

    public IsSkipInfo.SwitchConfig getSwitchConfig() {
        return switchConfig;
    }

    public void setSwitchConfig(IsSkipInfo.SwitchConfig switchConfig) {
        this.switchConfig = switchConfig;
    }

    public IsSkipInfo.HomeLayout getHomeLayout() {
        return homeLayout;
    }

    public void setHomeLayout(IsSkipInfo.HomeLayout homeLayout) {
        this.homeLayout = homeLayout;
    }

    public IsSkipInfo.ShuzilmBean getShuzilm() {
        return shuzilm;
    }

    public void setShuzilm(IsSkipInfo.ShuzilmBean shuzilm) {
        this.shuzilm = shuzilm;
    }

    public IsSkipInfo.YouZanShare getYouZanShare() {
        return youZanShare;
    }

    public void setYouZanShare(IsSkipInfo.YouZanShare youZanShare) {
        this.youZanShare = youZanShare;
    }

    public static class HomeLayout implements Serializable {
        /**
         * Read as a public field; no values for it are defined here.
         */
        public String groupModel;



    }

    public static class Player implements Serializable {
        /**
         * null when the reply has no android part for the player.
         */
        private IsSkipInfo.Player.AndroidBean android;


        public IsSkipInfo.Player.AndroidBean getAndroid() {
            return android;
        }

        public void setAndroid(IsSkipInfo.Player.AndroidBean android) {
            this.android = android;
        }

        public static class AndroidBean implements Serializable {
            private String type;
            /**
             * A String, not a boolean: readers compare its text, and nothing here turns it into
             * true or false.
             */
            private String isReport;
            /**
             * type and codec are free text; no accepted values are listed here.
             */
            private String codec;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getIsReport() {
                return isReport;
            }

            public void setIsReport(String isReport) {
                this.isReport = isReport;
            }

            public String getCodec() {
                return codec;
            }

            public void setCodec(String codec) {
                this.codec = codec;
            }
        }
    }

    public static class ShuzilmBean implements Serializable {
        /**
         * Same layout as Player: the values sit under an android sub-bean that may be null.
         */
        private IsSkipInfo.ShuzilmBean.AndroidAbout android;


        public IsSkipInfo.ShuzilmBean.AndroidAbout getAndroid() {
            return android;
        }

        public void setAndroid(IsSkipInfo.ShuzilmBean.AndroidAbout android) {
            this.android = android;
        }

        public static class AndroidAbout implements Serializable {
            /**
             * turn and chooseChannel are Strings as sent, like isReport; nothing here parses them.
             */
            private String turn;
            private String chooseChannel;
            /**
             * A list of strings, null until set.
             */
            private List<String> channelList;

            public String getTurn() {
                return turn;
            }

            public void setTurn(String turn) {
                this.turn = turn;
            }

            public String getChooseChannel() {
                return chooseChannel;
            }

            public void setChooseChannel(String chooseChannel) {
                this.chooseChannel = chooseChannel;
            }

            public List<String> getChannelList() {
                return channelList;
            }

            public void setChannelList(List<String> channelList) {
                this.channelList = channelList;
            }
        }
    }

    public static class SwitchConfig implements Serializable {
        /**
         * The third group keyed by android; null when the reply has none.
         */
        private IsSkipInfo.SwitchConfig.AndroidBean android;


        public IsSkipInfo.SwitchConfig.AndroidBean getAndroid() {
            return android;
        }

        public void setAndroid(IsSkipInfo.SwitchConfig.AndroidBean android) {
            this.android = android;
        }

        public static class AndroidBean implements Serializable {
            /**
             * Plain booleans, so a flag that was never set reads false.
             */
            private boolean showDetainPopup;
            private boolean showInvideFriends;

            public boolean isShowDetainPopup() {
                return showDetainPopup;
            }

            public void setShowDetainPopup(boolean showDetainPopup) {
                this.showDetainPopup = showDetainPopup;
            }

            public boolean isShowInvideFriends() {
                return showInvideFriends;
            }

            public void setShowInvideFriends(boolean showInvideFriends) {
                this.showInvideFriends = showInvideFriends;
            }
        }
    }

    public static class SwitchConfigModel implements Serializable {
        /**
         * Public fields all the way down, with no accessors, like switchConfigModel itself.
         */
        public PictureConfig pictureConfig;

        public static class PictureConfig implements Serializable {
            /**
             * An int, not a boolean; its values are not defined here, and it reads 0 when never
             * set.
             */
            public int webpSwitch;
        }
    }

    public static class SystemBean implements Serializable {
        /**
         * Four flags that each read false when never set.
         */
        private boolean genderPageShowSkip;
        private boolean birthPageShowSkip;
        private boolean needSSL;
        private boolean careCompanySafety;


        public boolean isGenderPageShowSkip() {
            return genderPageShowSkip;
        }

        public void setGenderPageShowSkip(boolean genderPageShowSkip) {
            this.genderPageShowSkip = genderPageShowSkip;
        }

        public boolean isBirthPageShowSkip() {
            return birthPageShowSkip;
        }

        public void setBirthPageShowSkip(boolean birthPageShowSkip) {
            this.birthPageShowSkip = birthPageShowSkip;
        }

        public boolean isNeedSSL() {
            return needSSL;
        }

        public void setNeedSSL(boolean needSSL) {
            this.needSSL = needSSL;
        }

        public boolean isCareCompanySafety() {
            return careCompanySafety;
        }

        public void setCareCompanySafety(boolean careCompanySafety) {
            this.careCompanySafety = careCompanySafety;
        }

    }

    public static class YouZanShare implements Serializable {
        /**
         * A single url string, stored without checks.
         */
        private String url;


        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

    }
}
