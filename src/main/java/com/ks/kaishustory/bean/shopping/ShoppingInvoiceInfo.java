/*
 * Holds an order's invoice request and status, and turns it into one of two submission shapes.
 * invoiceTitleType picks the shape: 1 is an individual, handled by toInvoicePerson, and 2 a
 * company, handled by toInvoiceCompany. Both type fields start at -1, so neither isPersonType nor
 * isCompanyType holds until one is set. getStrInvoiceStatus maps the numeric status codes to
 * display text, and the nested classes are public-field carriers that receive copies of this
 * object's values.
 */
package com.ks.kaishustory.bean.shopping;

/**
 * 发票信息
 */
public class ShoppingInvoiceInfo {
    private String invoiceTitle;
    private String invoiceContent;

    private String tradeNo;
    private String companyName;
    private String taxpayerIdentificationNumber;
    /**
     * Defaults to 1 and is copied unchanged into both submission shapes.
     */
    private int invoiceType = 1;
    private String receiverEmail;
    private String receiverMobile;

    /** 发票状态 0：未申请，10：提交申请，20：开票中，30：开票失败，40：已冲红，99：取消开票，100：开票成功 */
    private int invoiceStatus;
    /** 发票抬头类型  1个人  2单位 **/
    private int invoiceTitleType = -1;
    /**
     * Content type: 1 is item details and 2 item categories, matching isProductDetailType and
     * isProductClassType; the initial -1 makes both checks false.
     */
    private int invoiceContentType = -1;


    /**
     * Maps each documented status code to its label; code 10 and every unlisted code share the
     * label 等待开票, so a status of 55 reads the same as a submitted request.
     */
    public String getStrInvoiceStatus(){
        switch (invoiceStatus){
            case 0:    return "未申请开票";
            case 10:    return "等待开票";
            case 20:    return "开票中";
            case 30:    return "开票失败";
            case 40:    return "已冲红";
            case 99:    return "取消开票";
            case 100:    return "开票成功";
            default: return "等待开票";
        }



    }

    /**
     * Copies only the personal fields: companyName, the taxpayer number and invoiceContent are
     * left out. Both type fields are copied over the carrier's defaults of 1, so an unset -1 here
     * reaches the result as -1.
     */
    public InvoiceByPerson toInvoicePerson(){
        InvoiceByPerson invoiceByPerson = new InvoiceByPerson();
        invoiceByPerson.tradeNo = this.tradeNo;
        invoiceByPerson.invoiceTitleType = this.invoiceTitleType;
        invoiceByPerson.invoiceContentType = this.invoiceContentType;
        invoiceByPerson.invoiceTitle = this.invoiceTitle;
        invoiceByPerson.invoiceType = this.invoiceType;
        invoiceByPerson.receiverEmail = this.receiverEmail;
        invoiceByPerson.receiverMobile = this.receiverMobile;
        return invoiceByPerson;
    }

    /**
     * Copies the company name and taxpayer number instead of invoiceTitle; as in toInvoicePerson,
     * the two type fields overwrite the carrier's defaults, so an unset invoiceTitleType of -1
     * replaces the carrier's 2.
     */
    public InvoiceByCompany toInvoiceCompany(){
        InvoiceByCompany invoiceByPerson = new InvoiceByCompany();
        invoiceByPerson.tradeNo = this.tradeNo;
        invoiceByPerson.invoiceTitleType = this.invoiceTitleType;
        invoiceByPerson.invoiceContentType = this.invoiceContentType;
        invoiceByPerson.invoiceType = this.invoiceType;
        invoiceByPerson.receiverEmail = this.receiverEmail;
        invoiceByPerson.receiverMobile = this.receiverMobile;
        invoiceByPerson.companyName = this.companyName;
        invoiceByPerson.taxpayerIdentificationNumber = this.taxpayerIdentificationNumber;
        return invoiceByPerson;
    }

    public int getInvoiceContentType() {
        return invoiceContentType;
    }

    public void setInvoiceContentType(int invoiceContentType) {
        this.invoiceContentType = invoiceContentType;
    }

    public String getInvoiceContent() {
        return invoiceContent;
    }

    public void setInvoiceContent(String invoiceContent) {
        this.invoiceContent = invoiceContent;
    }


    /**
     * Only 2 counts as a company and only 1 as a person; -1 or any other value makes both checks
     * false.
     */
    public boolean isCompanyType(){
        return invoiceTitleType == 2;
    }
    public boolean isPersonType(){
        return  invoiceTitleType == 1;
    }

    /**
     * Same pattern for content type: only 1 is details and only 2 is categories.
     */
    public boolean isProductDetailType(){
        return invoiceContentType == 1;
    }
    public boolean isProductClassType(){
        return  invoiceContentType == 2;
    }


    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    /**
     * Only status 100 counts as issued and only 40 as reversed; a failed (30) or cancelled (99)
     * invoice returns false from both.
     */
    public boolean isInvoiceOpenOver(){
        return invoiceStatus == 100;
    }
    public boolean isInvoiceChonghong(){
        return invoiceStatus == 40;
    }

    public int getInvoiceStatus() {
        return invoiceStatus;
    }

    public void setInvoiceStatus(int invoiceStatus) {
        this.invoiceStatus = invoiceStatus;
    }

    public String getInvoiceTitle() {
        return invoiceTitle;
    }

    public void setInvoiceTitle(String invoiceTitle) {
        this.invoiceTitle = invoiceTitle;
    }

    public int getInvoiceTitleType() {
        return invoiceTitleType;
    }

    public void setInvoiceTitleType(int invoiceTitleType) {
        this.invoiceTitleType = invoiceTitleType;
    }

    public int getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(int invoiceType) {
        this.invoiceType = invoiceType;
    }

    public String getReceiverEmail() {
        return receiverEmail;
    }

    public void setReceiverEmail(String receiverEmail) {
        this.receiverEmail = receiverEmail;
    }

    public String getReceiverMobile() {
        return receiverMobile;
    }

    public void setReceiverMobile(String receiverMobile) {
        this.receiverMobile = receiverMobile;
    }

    public String getTaxpayerIdentificationNumber() {
        return taxpayerIdentificationNumber;
    }

    public void setTaxpayerIdentificationNumber(String taxpayerIdentificationNumber) {
        this.taxpayerIdentificationNumber = taxpayerIdentificationNumber;
    }


    /**
     * Company submission shape; its field defaults survive only when it is built directly, since
     * toInvoiceCompany overwrites both type fields.
     */
    public static class InvoiceByCompany{
        public  int invoiceTitleType = 2;
        public  int invoiceContentType = 1;//1:商品明细  2商品类别
        public String companyName;
        public String taxpayerIdentificationNumber;
        public int invoiceType;
        public String receiverEmail;
        public String receiverMobile;
        public String tradeNo;
    }

    /**
     * Personal submission shape, carrying invoiceTitle in place of company data; invoiceType has
     * no default and takes the source's value when built by toInvoicePerson.
     */
    public static class InvoiceByPerson {
        public String invoiceTitle;
        public  int invoiceTitleType =1;
        public  int invoiceContentType = 1;//1:商品明细  2商品类别
        public String tradeNo;
        public int invoiceType ;
        public String receiverEmail;
        public String receiverMobile;
    }
}
