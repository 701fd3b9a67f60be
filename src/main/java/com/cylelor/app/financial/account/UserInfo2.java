/*
 * Mutable holder for one financial account's sign-in data: account name, password, a type that
 * starts as "financial", a CRM authorization string, a token and an integer risk level. equals and
 * hashCode read every field through its getter in the same order, so instances that are equal
 * under equals also share a hash code; toString lists the same fields.
 */
package com.cylelor.app.financial.account;

public class UserInfo2 {

    private String account;
    private String password;
    private String type = "financial";
    private String crmAuth;
    private String token;
    private int riskLevel;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * equals calls this on the other object with this as the argument, so a subclass that
     * overrides it to check its own type keeps equality symmetric with plain instances.
     */
    protected boolean canEqual(Object other) {
        return other instanceof UserInfo2;
    }

    public String getPassword() {
        return password;
    }

    public void setCrmAuth(String crmAuth) {
        this.crmAuth = crmAuth;
    }

    public String getType() {
        return type;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCrmAuth() {
        return crmAuth;
    }

    public String getToken() {
        return token;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof UserInfo2)) return false;
        UserInfo2 other = (UserInfo2) o;
        if (!other.canEqual(this)) return false;
        String this$account = this.getAccount();
        String other$account = other.getAccount();
        // Null-aware comparison, repeated for each string field: two nulls match, a null against a
        // non-null value does not, and otherwise String.equals decides.
        if (this$account == null ? other$account != null : !this$account.equals(other$account)) return false;
        String this$password = this.getPassword();
        String other$password = other.getPassword();
        if (this$password == null ? other$password != null : !this$password.equals(other$password)) return false;
        String this$type = this.getType();
        String other$type = other.getType();
        if (this$type == null ? other$type != null : !this$type.equals(other$type)) return false;
        String this$crmAuth = this.getCrmAuth();
        String other$crmAuth = other.getCrmAuth();
        if (this$crmAuth == null ? other$crmAuth != null : !this$crmAuth.equals(other$crmAuth)) return false;
        String this$token = this.getToken();
        String other$token = other.getToken();
        if (this$token == null ? other$token != null : !this$token.equals(other$token)) return false;
        if (this.getRiskLevel() != other.getRiskLevel()) return false;
        return true;
    }

    public int getRiskLevel() {
        return riskLevel;
    }

    @Override
    public int hashCode() {
        // Starts at 1 and folds in each field as result*59 + field hash, using 43 for a null
        // field; a null account gives 1*59+43 = 102 after the first step.
        int result = 1;
        String $account = this.getAccount();
        result = result * 59 + ($account == null ? 43 : $account.hashCode());
        String $password = this.getPassword();
        result = result * 59 + ($password == null ? 43 : $password.hashCode());
        String $type = this.getType();
        result = result * 59 + ($type == null ? 43 : $type.hashCode());
        String $crmAuth = this.getCrmAuth();
        result = result * 59 + ($crmAuth == null ? 43 : $crmAuth.hashCode());
        String $token = this.getToken();
        result = result * 59 + ($token == null ? 43 : $token.hashCode());
        result = result * 59 + this.getRiskLevel();
        return result;
    }

    @Override
    public String toString() {
        // Output starts with "User(" rather than the class name and prints riskLevel last.
        return "User(account=" + this.getAccount() + ", password=" + this.getPassword() + ", type=" + this.getType() + ", crmAuth=" + this.getCrmAuth() + ", token=" + this.getToken() + ", riskLevel=" + this.getRiskLevel() + ")";
    }
}
