// Stands in for the shop's backend: the address calls, with the state they keep.
package shopbackend;

final class AddressCalls {
    private final Shop shop;

    AddressCalls(Shop shop) {
        this.shop = shop;
    }
}
