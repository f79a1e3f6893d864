// Stands in for the shop's backend: the account calls (passwords, pay password, phone, third-party sign-in), with the state they keep.
package shopbackend;

final class AccountCalls {
    private final Shop shop;

    AccountCalls(Shop shop) {
        this.shop = shop;
    }
}
