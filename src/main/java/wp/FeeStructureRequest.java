package wp;

/** Body of the fee-structure create and patch calls. */
public class FeeStructureRequest {
}
